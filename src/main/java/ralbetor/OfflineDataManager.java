/*
 * Installs an offline data bundle delivered as a tar stream, plus helpers that find or remove
 * files in the same directory layout. install first unpacks the stream into a temp directory
 * inside the offline data directory, then compares the unpacked signature file with the installed
 * one. Only when they differ does it XOR-decode the temp data file with the new signature, have
 * the context check the result, and unpack that inner tar straight into the offline data
 * directory. The temp directory is removed when the first unpack fails and at the end of a normal
 * run.
 */
package ralbetor;

import com.rentatix.aurasmasdk.RentatixContext;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xeustechnologies.jtar.TarEntry;
import org.xeustechnologies.jtar.TarInputStream;

public final class OfflineDataManager
{
	private static final TagLogger log = new TagLogger("res");

	/**
	 * The stream is closed by extractTar once unpacking ends. Any non-IO failure during the first
	 * unpack is rethrown as an IOException that keeps only the message.
	 */
	public static void install(final RentatixContext context, final InputStream inputStream) throws IOException
	{
		File offlineDataDir = getOfflineDataDir(context);
		File offlineDataTempDir = new File(offlineDataDir, "temp");
		TarInputStream tarInputStream = null;

		try
		{
			tarInputStream = new TarInputStream(new BufferedInputStream(inputStream));

			extractTar(tarInputStream, offlineDataTempDir);
		}
		catch (IOException e)
		{
			// Removing the partial temp tree before rethrowing leaves no half-written files under
			// the data directory.
			deleteRecursively(offlineDataTempDir);
			throw e;
		}
		catch (Exception e)
		{
			deleteRecursively(offlineDataTempDir);
			throw new IOException(e.getMessage());
		}

		// Check signatures
		// If different, then decode the data file with the new signature and extract it
		File signatureFile = new File(offlineDataDir, "signature");
		File signatureTempFile = new File(offlineDataTempDir, "signature");
		// A matching signature skips decoding and the second unpack. filesEqual returns false
		// whenever the installed signature is missing, so a first install always takes this
		// branch.
		if (!filesEqual(signatureFile, signatureTempFile))
		{
			// A fresh TarInputStream is needed because extractTar closed the first one; this one
			// reads the decoded bundle from memory and overwrites any existing files of the same
			// name.
			tarInputStream = new TarInputStream(readSignedBundle(context, offlineDataTempDir));
			extractTar(tarInputStream, offlineDataDir);

			//Rename signatureTempFile to signatureFile
			signatureFile.delete();
			signatureTempFile.renameTo(signatureFile);
		}

		if (signatureFile.exists())
		{
			signatureFile.delete();
		}

		if (signatureTempFile.exists())
		{
			signatureTempFile.delete();
		}

		deleteRecursively(offlineDataTempDir);
	}

	/**
	 * Read and return signed bundle file contents
	 * @param context
	 *		used to validate the bundle against its signature
	 * @param offlineDataDir
	 *		directory containing the "signature" and "data" files
	 * @return contents of the decoded bundle
	 * @throws IOException if the decoded bundle does not match the signature
	 */
	private static InputStream readSignedBundle(RentatixContext context, File offlineDataDir) throws IOException
	{
		InputStream result = null;
		InputStream dataInputStream = null;
		InputStream signatureInputStream = null;
		try
		{
			File signatureFile = new File(offlineDataDir, "signature");
			signatureInputStream = new BufferedInputStream(new FileInputStream(signatureFile));
			// The whole signature file is the key; an empty file or a short read raises
			// IllegalArgumentException, which install does not catch.
			int length = (int)signatureFile.length();
			byte[] signature = new byte[length];
			if (length == 0 || signatureInputStream.read(signature) != length)
			{
				throw new IllegalArgumentException("Invalid key");
			}

			File dataFile = new File(offlineDataDir, "data");
			dataInputStream = new BufferedInputStream(new FileInputStream(dataFile));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			// the data is XORed with the repeated signature bytes
			int i = 0;
			int c;
			// Each data byte is XORed with the key byte at i, and i wraps to zero at the key
			// length, so with a 3-byte key, data bytes 0, 1, 2, 3 use key bytes 0, 1, 2, 0. Sign
			// extension of the key byte is harmless because write keeps only the low 8 bits.
			while ((c = dataInputStream.read()) != -1)
			{
				c = c ^ signature[i++];
				if (i >= length)
				{
					i = 0;
				}
				baos.write(c);
			}

			// The whole decoded bundle is held in memory for both the signature check and the
			// returned stream.
			byte[] bundle = baos.toByteArray();
			// verify the decoded bundle against the signature
			if (!context.validateDataSignature(bundle, signature))
			{
				throw new IOException("Invalid Bundle");
			}

			result = new ByteArrayInputStream(bundle);
		}
		finally
		{
			// Close failures are ignored so they cannot replace the result or an exception already
			// being thrown.
			if (signatureInputStream != null)
			{
				try
				{
					signatureInputStream.close();
				}
				catch (IOException e2)
				{
				}
			}

			if (dataInputStream != null)
			{
				try
				{
					dataInputStream.close();
				}
				catch (IOException e2)
				{
				}
			}
		}

		return result;
	}

	/**
	 * Unpacks every entry under destination and closes tarInputStream on the way out, on success
	 * or failure. The result of mkdir is not checked; each file's parent directories are created
	 * by mkdirs before writing.
	 */
	private static void extractTar(TarInputStream tarInputStream, File destination) throws IOException
	{
		destination.mkdir();
		TarEntry entry = null;
		try
		{
			while ((entry = tarInputStream.getNextEntry()) != null)
			{
				int BUFFER = 4096;
				int count;
				byte data[] = new byte[BUFFER];
				// write the files to the disk
				File outputFile = resolveEntry(destination, entry.getName());
				if (entry.isDirectory())
				{ // if its a directory, create it
					outputFile.mkdirs();
				}
				else
				{
					outputFile.getParentFile().mkdirs();
					FileOutputStream fos = new FileOutputStream(outputFile);
					try
					{
						// The copy relies on the tar stream reporting end of data at the end of
						// the current entry, so that getNextEntry can move on to the next entry.
						while ((count = tarInputStream.read(data, 0, BUFFER)) != -1)
						{
							fos.write(data, 0, count);
						}
					}
					finally
					{
						fos.close();
					}
				}
			}
		}
		finally
		{
			try
			{
				tarInputStream.close();
			}
			catch (IOException e)
			{
				log.error("Failed to close input stream: ", e);
			}
		}
	}

	/**
	 * Both paths are made canonical, so "." and ".." parts and links are resolved before the
	 * check. An entry is accepted only if it is destination itself or lies under destination plus
	 * a separator, so "../x" fails, and a sibling such as "offlineData2" cannot pass as a prefix
	 * of "offlineData".
	 */
	private static File resolveEntry(File destination, String name) throws IOException
	{
		File outputFile = new File(destination, name);
		String base = destination.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		String target = outputFile.getCanonicalPath();
		if (!target.equals(base) && !target.startsWith(prefix))
		{
			throw new IOException("Entry outside target directory: " + name);
		}
		return outputFile;
	}

	/**
	 * Compares 2 files and returns whether they have the same contents
	 * @return true if file1 and file2 have the same contents
	 */
	private static boolean filesEqual(final File file1, final File file2)
	{
		// A missing file has length 0, so two missing files pass this check and then fail to open,
		// which gives false; once the lengths are equal, the loop only needs to run to the end of
		// file1.
		if (file1.length() != file2.length())
		{
			return false;
		}

		InputStream fis1 = null;
		InputStream fis2 = null;
		try
		{
			fis1 = new BufferedInputStream(new FileInputStream(file1));
			fis2 = new BufferedInputStream(new FileInputStream(file2));
		}
		catch (FileNotFoundException e)
		{
			// Either file missing is enough to not be equal
			if (fis1 != null)
			{
				try
				{
					fis1.close();
				}
				catch (IOException e1)
				{
					log.error("Failed to close input stream: ", e1);
				}
			}
			return false;
		}

		try
		{
			int c1;
			while ((c1 = fis1.read()) != -1)
			{
				int c2 = fis2.read();
				if (c1 != c2)
				{
					return false;
				}
			}

			return true;
		}
		catch (IOException e)
		{
			log.error("IOException in compareFiles", e);
			return false;
		}
		finally
		{
			if (fis1 != null)
			{
				try
				{
					fis1.close();
				}
				catch (IOException e)
				{

					log.error("Failed to close input stream: ", e);
				}
			}
			if (fis2 != null)
			{
				try
				{
					fis2.close();
				}
				catch (IOException e)
				{
					log.error("Failed to close input stream: ", e);
				}
			}
		}
	}

	/**
	 * The app id string from the context is used as the parent path, not an Android data
	 * directory.
	 */
	public static File getOfflineDataDir(RentatixContext context)
	{
		return new File(context.getAppId(), "offlineData");
	}

	public static File getDataJsonFile(File offlineDataDir)
	{
		return new File(offlineDataDir, "data.json");
	}

	public static void deleteDataJson(File offlineDataDir)
	{
		File jsonFile = new File(offlineDataDir, "data.json");
		jsonFile.delete();
	}

	/**
	 * Returns null rather than a path when the named file does not exist under overlay-data.
	 */
	public static String getOverlayFile(final File offlineDataDir, final String fileName)
	{
		String path = null;
		final File dataDir = new File(offlineDataDir, "overlay-data");
		File file = new File(dataDir, fileName);
		if (file.exists())
		{
			path = file.getAbsolutePath();
		}
		return path;
	}

	/**
	 * Returns true for a path that does not exist and false for null. A directory is emptied depth
	 * first, and removal stops at the first child that cannot be deleted, leaving the rest in
	 * place.
	 */
	public static boolean deleteRecursively(File file)
	{
		if (file != null)
		{
			if (!file.exists())
			{
				return true;
			}
			if (file.isDirectory())
			{
				// delete subfiles
				String[] files = file.list();
				// list() returns null on an I/O error; in that case the directory delete is
				// attempted directly.
				if (files != null)
				{
					for (int i = 0; i < files.length; i++)
					{
						File child = new File(file, files[i]);
						boolean success = true;
						if (child.isDirectory())
						{
							success = deleteRecursively(child);
						}
						else
						{
							success = child.delete();
						}
						if (!success)
						{
							return false;
						}
					}
				}
				return file.delete();
			}
		}
		return false;
	}
}
