package ralbetor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Gets the device's total memory amount.
 * 
 */
public final class DeviceMemory {

    /** Instance of the logger to log messages to the log file. */
    private static final Logger LOG = new Logger("DeviceProperties");

    /**
     * Gets the total memory of the device.
     * 
     * @return The amount of RAM in MB, or -1 if it cannot be read.
     */
    public static long getTotalMemory()
    {
        // Stays -1 unless every step of the read and parse succeeds.
        long returnVar = -1L;
        BufferedReader br = null;
        try
        {
            final FileReader fr = new FileReader("/proc/meminfo");
            br = new BufferedReader(fr, 8192);
            final String load = br.readLine();
            // Takes the second whitespace-separated token of the first line, which holds a count
            // in kB. For example "MemTotal: 2048000 kB" gives 2048000.
            final String value = load.split("\\s+")[1];
            // Converts kB to MB by integer division, so 2048000 becomes 2000 and any remainder is
            // dropped.
            final long totalMemory = Long.valueOf(value) / 1024;
            br.close();
            returnVar = totalMemory;
        }
        catch (final Exception e)
        {
            // A null first line, a missing token or a non-numeric value all end here, and -1 is
            // returned.
            LOG.warn("Cannot get ram: ", e);
        }
        finally
        {
            try
            {
                if (br != null)
                {
                    // Closing again after a successful read is harmless, because closing an
                    // already closed reader does nothing.
                    br.close();
                }
            }
            catch (final IOException e)
            {
                LOG.warn("Failed to close buffered reader: ", e);
            }
        }

        return returnVar;
    }
}
