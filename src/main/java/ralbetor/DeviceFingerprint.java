package ralbetor;

import java.util.BitSet;
import java.util.Locale;

/**
 * Use this class to obtain the fingerprint string of the current user's phone.
 * 
 */
public final class DeviceFingerprint
{
    /** The generated fingerprint. */
    private final String fingerprint;

    /** The version of the fingerprint format. */
    private final int formatVersion = 3;

    /** The protocol version. */
    private final int protocolVersion = 3;

    /**
     * Constructor for the DeviceFingerprint class which generates the fingerprint of the user's
     * phone.
     */
    public DeviceFingerprint()
    {
        // Generate the fingerprint based on the following pattern:
        // <BITFIELD>;<FORMAT VERSION>;<PROT VERSION>;;<RAM>

        // Generate the integer corresponding to the bitfield.
        final BitSet bitfieldVal = new BitSet(64);

        // The bits, version fields and memory figure below form the fingerprint "<bitfield
        // hex>;3;3;;<RAM MB>". Changing any set bit changes the hex that is sent.
        bitfieldVal.set(0, true);
        bitfieldVal.set(1, true);
        bitfieldVal.set(2, false);
        // Setting a bit to false on a new BitSet has no effect, but it keeps the bit's state
        // spelled out.
        bitfieldVal.set(8, false);

        bitfieldVal.set(3, false);
        bitfieldVal.set(4, true);
        bitfieldVal.set(6, true);
        bitfieldVal.set(5, true);
        bitfieldVal.set(7, true);

        bitfieldVal.set(11, true);
        bitfieldVal.set(12, true);
        bitfieldVal.set(13, true);
        bitfieldVal.set(14, true);
        bitfieldVal.set(15, true);
        bitfieldVal.set(10, true);
        bitfieldVal.set(16, true);

        bitfieldVal.set(18, true);
        bitfieldVal.set(19, true);
        bitfieldVal.set(20, true);
        bitfieldVal.set(21, true);

        bitfieldVal.set(22, true);
        bitfieldVal.set(23, true);
        bitfieldVal.set(24, true);
        bitfieldVal.set(25, true);
        bitfieldVal.set(27, false);
        bitfieldVal.set(28, true);
        bitfieldVal.set(29, false);

        bitfieldVal.set(30, true);
        bitfieldVal.set(31, true);
        bitfieldVal.set(32, true);
        bitfieldVal.set(33, true);
        bitfieldVal.set(34, true);

        // Generate string of fingerprint.
        final StringBuilder strBuild = new StringBuilder();
        long totalVal = 0;

        // For each bit that is set, we must calculate the matching values:
        for (int counter = 0; counter < 64; ++counter)
        {
            // Get the current bit value (index, first parameter is b position).
            final boolean current = bitfieldVal.get(counter);

            // Calculate its value and add it to the total.
            if (current)
            {
                // Adding through a double is exact for bits below 53; every set bit here is at
                // most 34.
                totalVal += Math.pow(2, counter);
            }
        }

        // Upper case hex string of the bitfield.
        final String cleanedHex = Long.toHexString(totalVal).toUpperCase(Locale.ENGLISH);

        strBuild.append(cleanedHex);

        // Add the versions and the memory.
        strBuild.append(";").append(this.formatVersion).append(";").append(this.protocolVersion)
            .append(";;").append(DeviceMemory.getTotalMemory());

        this.fingerprint = strBuild.toString();
    }

    /**
     * @return the generated fingerprint for the user's device.
     */
    public final String getFingerprint()
    {
        return this.fingerprint;
    }
}
