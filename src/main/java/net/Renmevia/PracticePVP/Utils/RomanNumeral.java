/*
 * Converts an int to Roman numerals by greedily appending the letters of the largest value that
 * still fits, so 1994 gives M+CM+XC+IV = MCMXCIV; 0 or below gives an empty string.
 */
package net.Renmevia.PracticePVP.Utils;

public enum RomanNumeral
{
	;
	private static final int[] VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
	private static final String[] LETTERS = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

	public static String convertToRoman(int number)
	{
		StringBuilder roman = new StringBuilder();
		for (int i = 0; i < VALUES.length; i++) {
			for (; number >= VALUES[i]; number -= VALUES[i]) {
				roman.append(LETTERS[i]);
			}
		}
		return roman.toString();
	}
}
