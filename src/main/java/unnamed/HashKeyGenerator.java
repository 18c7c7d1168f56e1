/*
 * Derives a number from 0 to 262143 from a 32-character hex hash, taken from stored settings or,
 * when that is not 32 characters, from the hardware id.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public final class HashKeyGenerator 
{
    private static final Date buildDate = new GregorianCalendar(2012, Calendar.MAY, 12, 17, 52).getTime();

    public static long generateKey()
    {
    	final int hashLenght = 32;
        String uuid = SdkSettingsStore.getInstance().getHash();
        if (uuid.length() != hashLenght)
        {
            final HardwareIdComponent hardwareIdComponent = HardwareIdComponent.get();
            uuid = hardwareIdComponent.getHardwareId();
        }
    	if (uuid.length() != hashLenght)
            throw new IllegalStateException("Incorrect hash size");

        final int hashLongCount = 4;
        final int hashPortionLength = uuid.length() / hashLongCount;
        long parts[] = new long[hashLongCount];
        for (int i = 0; i < parts.length; i++)
        {
            // Each of the four 8-character slices parses to a value of at most 0xFFFFFFFF; a
            // non-hex character throws NumberFormatException.
            parts[i] = Long.parseLong(uuid.substring(i * hashPortionLength, (i + 1) * hashPortionLength), 16);
        }
        parts[0] ^= parts[1] ^ parts[2] ^ parts[3];
        // The XOR of all four slices is scaled into 0..262143 without long overflow; for example,
        // a XOR of 0xFFFFFFFF gives 262143 and a XOR of 0 gives 0.
        return 262143L * parts[0] / 4294967295L;
    }
}
