import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class DDay extends MIDlet {

    static final int ACTION_HELP    = -3;

    byte phase;
    Image[] images;
    byte[] levelData;

    byte stage;
    byte state;

    byte [] angleTable = {22,26,28,29,27,23};



public Image getImage(int val)
    {
        try{
	switch (val) {
			case 7: {
				if ( images[val] == null)
				images[val] = Image.createImage("/char.png");
			}
			break;
			case 9: {
				if ( images[val] == null)
				images[val] = Image.createImage("/9.png");
			}
			break;
			case 10: {
				if ( images[val] == null)
				images[val] = Image.createImage("/10.png");
			}
			break;
			case 11: {
				if ( images[val] == null)
				images[val] = Image.createImage("/11.png");
			}
			break;
			case 12: {
				if ( images[val] == null)
				images[val] = Image.createImage("/12.png");
			}
			break;
			case 13: {
				if ( images[val] == null)
				images[val] = Image.createImage("/13.png");
			}
			break;
			case 14: {
				if ( images[val] == null)
				images[val] = Image.createImage("/14.png");
			}
			break;
			case 15: {
				if ( images[val] == null)
				images[val] = Image.createImage("/15.png");
			}
			break;
			case 16: {
				if ( images[val] == null)
				images[val] = Image.createImage("/16.png");
			}
			break;
			case 17: {
				if ( images[val] == null)
				images[val] = Image.createImage("/17.png");
			}
			break;
			case 19: {
				if ( images[val] == null)
				images[val] = Image.createImage("/19.png");
			}
			break;
			case 20: {
				if ( images[val] == null)
				images[val] = Image.createImage("/20.png");
			}
			break;
			case 21: {
				if ( images[val] == null)
				images[val] = Image.createImage("/21.png");
			}
			break;
			case 22: {
				if ( images[val] == null)
				images[val] = Image.createImage("/22.png");
			}
			break;
			case 23: {
				if ( images[val] == null)
				images[val] = Image.createImage("/23.png");
			}break;
			case 24: {
				if ( images[val] == null)
				images[val] = Image.createImage("/24.png");
			}
			break;
			case 25: {
				if ( images[val] == null)
				images[val] = Image.createImage("/25.png");
			}
			break;
			case 26: {
				if ( images[val] == null)
				images[val] = Image.createImage("/26.png");
			}
			break;
			case 27: {
				if ( images[val] == null)
				images[val] = Image.createImage("/27.png");
			}
			break;
			case 28: {
				if ( images[val] == null)
				images[val] = Image.createImage("/28.png");
			}
			break;
			case 29: {
				if ( images[val] == null)
				images[val] = Image.createImage("/29.png");
			}
			break;
			case 30: {
				if ( images[val] == null)
				images[val] = Image.createImage("/30.png");
			}
			break;
			case 31: {
				if ( images[val] == null)
				images[val] = Image.createImage("/31.png");
			}
			break;
			case 32: {
				// stages 1-3 and 4-6 use different artwork
				switch(stage) {
					case 1:
					case 2:
					case 3: {
						if ( images[val] == null)
						images[val] = Image.createImage("/32-1.png");
					}
					break;
					case 4:
					case 5:
					case 6: {
						if ( images[val] == null)
						images[val] = Image.createImage("/32.png");
					}
					break;
				}
			}
			break;
			case 33: {
				switch(stage) {
					case 1:
					case 2:
					case 3: {
						if ( images[val] == null)
						images[val] = Image.createImage("/33-1.png");
					}
					break;
                                        case 4:
					case 5:
					case 6: {
						if ( images[val] == null)
						images[val] = Image.createImage("/33.png");
					}
					break;
				}
			}
			break;
			case 34: {
				if ( images[val] == null)
				images[val] = Image.createImage("/34.png");
			}
			break;
			case 35: {
				if ( images[val] == null)
				images[val] = Image.createImage("/35.png");
			}
			break;
			case 36: {
				if ( images[val] == null)
				images[val] = Image.createImage("/36.png");
			}
			break;
			case 37: {
				if ( images[val] == null)
				images[val] = Image.createImage("/37.png");
			}
			break;
			case 38: {
				if ( images[val] == null)
				images[val] = Image.createImage("/38.png");
			}
			break;
			case 39: {
				if ( images[val] == null)
				images[val] = Image.createImage("/39.png");
			}
			break;
			case 40: {
				if ( images[val] == null)
				images[val] = Image.createImage("/40.png");
			}
			break;
			case 42:
			case 41: {
				if ( images[val] == null)
				images[val] = Image.createImage("/41.png");
			}
			break;
			case 43: {
				if ( images[val] == null)
				images[val] = Image.createImage("/43.png");
			}
			break;
			case 44: {
				if ( images[val] == null)
				images[val] = Image.createImage("/44.png");
			}
			break;
			case 45: {
				if ( images[val] == null)
				images[val] = Image.createImage("/45.png");
			}
			break;
			case 46: {
				if ( images[val] == null)
				images[val] = Image.createImage("/46.png");
			}
			break;
			case 47: {
				if ( images[val] == null)
				images[val] = Image.createImage("/47.png");
			}
			break;
			case 48: {
				if ( images[val] == null)
				images[val] = Image.createImage("/48.png");
			}
			break;
			case 50: {
				if ( images[val] == null)
				images[val] = Image.createImage("/50.png");
			}
			break;
			case 51: {
				if ( images[val] == null)
				images[val] = Image.createImage("/51.png");
			}
			break;
			case 52: {
				if ( images[val] == null)
				images[val] = Image.createImage("/52.png");
			}
			break;
			case 53: {
				if ( images[val] == null)
				images[val] = Image.createImage("/53.png");
			}
			break;
			case 54: {
				if ( images[val] == null)
				images[val] = Image.createImage("/54.png");
			}
			break;
			case 55: {
				if ( images[val] == null)
				images[val] = Image.createImage("/55.png");
			}
			break;
			case 56: {
				if ( images[val] == null)
				images[val] = Image.createImage("/56.png");
			}
			break;
			case 58: {
				if ( images[val] == null)
				images[val] = Image.createImage("/58.png");
			}
			break;
			case 59: {
				if ( images[val] == null)
				images[val] = Image.createImage("/59.png");
			}
			break;
			case 60: {
				if ( images[val] == null)
				images[val] = Image.createImage("/60.png");
			}
			break;
			case 61: {
				if ( images[val] == null)
				images[val] = Image.createImage("/61.png");
			}
			break;
			case 62: {
				if ( images[val] == null)
				images[val] = Image.createImage("/62.png");
			}
			break;
			case 63: {
				if ( images[val] == null)
				images[val] = Image.createImage("/63.png");
			}
			break;
			case 64: {
				if ( images[val] == null)
				images[val] = Image.createImage("/64.png");
			}
			break;
                        case 65: {
				if ( images[val] == null)
				images[val] = Image.createImage("/65.png");
			}
			break;
	}



        } catch (IOException ex){
            ex.printStackTrace();
        }

        return images[val];
    }

    public static byte[] readResource(String res) {
        try {
            if (res == null) {
                return null;
            }

            final Runtime rt = Runtime.getRuntime();
            InputStream in = rt.getClass().getResourceAsStream(res);

            if (in == null) {
                return null;
            }
            int read = 0;
            int bytesRead = 0;
            int sizeMax=32768;
            byte[] output;

			// skipping measures the resource's length, capped at 32 KB
			sizeMax=(int)in.skip(sizeMax);
			in.close();
			if (sizeMax<1){
			    return null;
			}

			output = new byte[sizeMax];

			in = rt.getClass().getResourceAsStream(res);

			do {
				read = in.read(output, bytesRead, output.length - bytesRead);
				bytesRead += read;
			} while (read != -1 && bytesRead < output.length);

			in.close();

			return output;
        } catch (Exception ex) {
            return null;
        }
    }

}
