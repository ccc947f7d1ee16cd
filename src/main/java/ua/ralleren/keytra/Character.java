/*
 * Mutable record for one letter on the track: the character to type, its spacing to the next
 * letter, an offset and a colour index. The colour index selects a tinted image row in
 * ParabolicDrawer; with the three-argument constructor it stays 0.
 */
package ua.ralleren.keytra;

public class Character {
	protected int color;
	protected char letter;
	protected int distance;
	protected int offset;

	public Character(char letter, int distance, int offset) {
		this.letter = letter;
		this.distance = distance;
		this.offset = offset;
	}
	public Character(char letter, int distance, int offset, int color) {
		this.letter = letter;
		this.distance = distance;
		this.offset = offset;
		this.color = color;
	}
	
	public char getLetter() {
		return letter;
	}

	public int getDistance() {
		return distance;
	}

	public int getOffset() {
		return offset;
	}
	public int getColor() {
		return color;
	}
	public Character setLetter(char letter) {
		this.letter = letter;
		return this;
	}

}
