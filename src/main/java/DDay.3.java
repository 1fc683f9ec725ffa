import java.util.Random;
import javax.microedition.midlet.MIDlet;

public class DDay extends MIDlet {
	Random		random;

	byte		byteTable[];

	// Each group of four characters packs one point: the low bits of the first two
	// characters extend the coordinates held in the last two.
	public void decodeStrings() {

		String dialogTexts[] = {
			"", "",
			"", "",
			"", "",
			"", "",
			"", "",
			"", "",
			"", "",
			"", "",
			"", "",
			"", "",
			"", "",
			"", "",
			""
		};


		for(int i = 0; i < dialogTexts.length; i++) {

			int pointCount = 0;

			for(int j = 0; j < dialogTexts[i].length(); j += 4) {

				char c1 = dialogTexts[i].charAt(j + 0);
				char c2 = dialogTexts[i].charAt(j + 1);
				char c3 = dialogTexts[i].charAt(j + 2);
				char c4 = dialogTexts[i].charAt(j + 3);

				int X = c3 * 2 + (c1 % 2);
				X -= 128;

				int Y = c4 * 2 + (c2 % 2);
				Y -= 64;

				byte x = (byte)(c1 / 2 - 32);
				byte y = (byte)(c2 / 2 - 32);

				pairBytes[i][j / 2 + 0] = x;
				pairBytes[i][j / 2 + 1] = y;

				pairShorts[i][j / 2 + 0] = (short)X;
				pairShorts[i][j / 2 + 1] = (short)Y;

				pointCount += 1;
			}

			pointCount *= 2;

			this.pointCount[i] = (byte)pointCount;
		}

	}

	byte		entityAngle[]	= { };

	public void fillRandomOffsets() {
		for(int i = 0; i < stepOffsets.length; i++) {
			stepOffsets[i] = (short)(i * 6);

			randomOffsets[i] = (short)Math.abs(random.nextInt() % screenHeight);
			randomOffsets[i] /= 6; randomOffsets[i] *= 6;
		}
	}

	byte		pointCount[];
	byte		pairBytes[][];
	short		pairShorts[][];

	short		stepOffsets[];
	short		randomOffsets[];
	static short screenHeight;
}
