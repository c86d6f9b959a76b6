/*
 * Reads and writes whole files as bytes or text, copies and moves files, checks zip files and
 * resolves a tree of app directories from the context held by Analytics. getCacheRoot picks the
 * external cache or falls back to the internal one. getRootDir adds a folder under it, and
 * getSubCacheDir and getSecondaryDir nest below that, each creating its folder when absent. The
 * two lookup methods resolve names inside those folders and refresh the last-modified time of
 * hits. Text methods encode with Charsets.CHARSET and hand the bytes to the byte writers.
 */
package app.image.decode;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipFile;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;
import app.log.DebugLog;
import app.asset.crypto.HashUtils;
import app.image.util.Charsets;
import app.image.core.Analytics;

public class FileUtils2
{
	/**
	 * Tag for the Logger calls made by the lookup methods.
	 */
	public static final String LOG_TAG = StringDecoder.decode(new byte[]{}, 223);

	/**
	 * Returns the whole file, or null when the file is null, absent or reading throws; the stream
	 * is closed in the finally block and close failures are ignored.
	 */
	public static byte[] readBytes(File paramFile)
	{
		if ((paramFile == null) || (!paramFile.exists()))
			return null;
		FileInputStream localFileInputStream = null;
		try
		{
			localFileInputStream = new FileInputStream(paramFile);
			// The buffer is sized from available() and filled by a single read call.
			byte[] arrayOfByte = new byte[localFileInputStream.available()];
			localFileInputStream.read(arrayOfByte);
			return arrayOfByte;
		}
		catch (IOException localIOException1)
		{
			return null;
		}
		finally
		{
			if (localFileInputStream != null)
				try
				{
					localFileInputStream.close();
				}
				catch (IOException localIOException2)
				{
				}
		}
	}


	/**
	 * Does nothing for a null file or null or empty text; otherwise the encoded bytes go through
	 * writeAtomically, and its exceptions reach the caller.
	 */
	public static void writeString(File paramFile, String paramString)
			throws Exception
	{
		if ((paramFile != null) && (!TextUtils.isEmpty(paramString)))
			writeAtomically(paramFile, paramString.getBytes(Charsets.CHARSET));
	}

	/**
	 * Returns false for a null file or empty text, else the result of writeBytesQuiet, which
	 * writes straight to the target with no temporary file.
	 */
	public static boolean writeStringQuiet(File paramFile, String paramString)
	{
		if ((paramFile != null) && (!TextUtils.isEmpty(paramString)))
			return writeBytesQuiet(paramFile, paramString.getBytes(Charsets.CHARSET));
		return false;
	}

	/**
	 * Skips null targets and null or empty data, and creates the parent folders first. An existing
	 * target is replaced by writing a sibling temporary file and renaming it over the target
	 * rather than rewriting it in place. A new target is written directly.
	 */
	public static void writeAtomically(File targetFile, byte[] targetData) throws Exception {
		if ((targetFile == null) || (targetData == null) || (targetData.length <= 0))
		{

		}else
		{
			File localFile1 = targetFile.getParentFile();
			if (localFile1 != null)
				localFile1.mkdirs();

			if (targetFile.exists()) {
				// The thread name plus System.nanoTime gives each concurrent writer its own
				// temporary name.
				File localFile2 = new File(localFile1, targetFile.getName() + StringDecoder.decode(new byte[]{}, 88) + Thread.currentThread().getName() + StringDecoder.decode(new byte[]{}, 141) + System.nanoTime());
				writeBytes(localFile2, targetData);
				localFile2.renameTo(targetFile);
				return;
			}
			writeBytes(targetFile, targetData);
		}
	}


	/**
	 * Resolves a name inside getSecondaryDir and returns that File even when it does not exist,
	 * touching its timestamp only when it does. Returns null for an empty name or a missing
	 * folder, or after logging an exception.
	 */
	public static File getCachedFile(String paramString)
	{
		File localObject = null;
		try
		{
			File localFile = getSecondaryDir();
			if ((!TextUtils.isEmpty(paramString)) && (localFile != null) && (localFile.exists()))
			{
				File resultFile = new File(localFile, paramString);
				if(resultFile.exists())
				{
					resultFile.setLastModified(System.currentTimeMillis());
				}
				localObject = resultFile;
			}
		}catch (Exception localException)
		{
			Logger.logError(LOG_TAG, StringDecryptor.decrypt2(new byte[]{},30), localException);
		}
		return localObject;
	}




	/**
	 * The path is hashed with hashName and looked up in getSubCacheDir. A hit needs both a marker
	 * file, named from the hash plus a suffix, and the data file, and both timestamps are
	 * refreshed. A marker whose data file is gone is deleted. A data file without a marker yields
	 * null.
	 */
	public static File findCachedFile(String targetPath)
	{
		File localFile = null;
		try
        {
            File secondaryDir = getSubCacheDir();
            String fileName = hashName(targetPath);
            if(!TextUtils.isEmpty(fileName))
            {
	            File markerFile = new File(secondaryDir, fileName + StringDecryptor.decrypt2(new byte[]{}, 246 ));
                File resultFile = new File(secondaryDir, fileName);
                if(markerFile.exists())
                {
                	if(resultFile.exists())
                	{
	                    resultFile.setLastModified(System.currentTimeMillis());
	                    markerFile.setLastModified(System.currentTimeMillis());
	                    localFile = resultFile;
	                    Logger.logFormatted(LOG_TAG, StringDecoder.decode(new byte[]{},72),resultFile.getName());
                	}
                	else
                	{
						markerFile.delete();
					}
                }
            }
        } catch (Exception localException) {
            Logger.logError( LOG_TAG, StringDecoder.decode(new byte[]{},99), localException);
        }
        return localFile;
	}

	/**
	 * Returns null when readBytes does, otherwise its bytes decoded with Charsets.CHARSET.
	 */
	public static String readString(File paramFile)
	{
		byte[] arrayOfByte = readBytes(paramFile);
		if (arrayOfByte != null)
			return new String(arrayOfByte, Charsets.CHARSET);
		return null;
	}

	/**
	 * Swallows close failures so it can run in finally blocks without hiding an earlier result.
	 */
	public static void closeInputQuietly(InputStream paramInputStream)
	{
		if (paramInputStream != null)
		{
			try
			{
				paramInputStream.close();
			}
			catch (Exception localException)
			{
			}
		}
	}

	public static void closeOutputQuietly(OutputStream paramOutputStream)
	{
		if (paramOutputStream != null)
		{
			try
			{
				paramOutputStream.close();
			}
			catch (Exception localException)
			{
			}
		}
	}

	/**
	 * Copies in 16 KB chunks until read returns 0 or less, and returns true only after the loop
	 * ends. Both streams are closed in every case, including the caller's input stream. Any
	 * Throwable is logged with the target path and gives false.
	 */
	public static boolean copyStreamToFile(InputStream paramInputStream, File paramFile)
	{
		boolean bool = false;
		if ((paramInputStream == null) || (paramFile == null))
			return bool;
		FileOutputStream localFileOutputStream = null;
		try
		{
			File localFile = paramFile.getParentFile();
			// Goes on when there is no parent, the parent exists or mkdirs succeeds; otherwise
			// returns false without opening an output stream.
			if ((localFile == null) || (localFile.exists()) || (localFile.mkdirs()))
			{
				localFileOutputStream = new FileOutputStream(paramFile);
				byte[] arrayOfByte = new byte[16384];
				while (true)
				{
					int i = paramInputStream.read(arrayOfByte);
					if (i <= 0)
						break;
					localFileOutputStream.write(arrayOfByte, 0, i);
				}
				bool = true;
			}
		}catch (Throwable e)
		{
			DebugLog.error(String.format(StringDecoder.decode(new byte[]{},215), paramFile.getAbsolutePath()));
		}finally
		{
			closeInputQuietly(paramInputStream);
			closeOutputQuietly(localFileOutputStream);
		}
		return bool;
	}


	/**
	 * Folder under the internal cache directory; this method does not create it.
	 */
	public static File getTempDir() {
		return new File(Analytics.getInstance().getContext().getCacheDir(), StringDecryptor.decrypt2(new byte[]{}, 153));
	}


	/**
	 * Root of the cache tree under getCacheRoot, created on demand.
	 */
	public static File getRootDir()
	{
		File result = new File(getCacheRoot(), StringDecoder.decode(new byte[]{},27));
		if(!result.exists())
		{
			result.mkdirs();
		}
		return result;
	}

	public static File getSubCacheDir()
	{
		File result = new File(getRootDir(), StringDecoder.decode(new byte[]{},74));
		if(!result.exists())
		{
			result.mkdirs();
		}
		return result;
	}


	/**
	 * Lives under the private data folder from getDataDir, not in the cache tree, and is created
	 * on demand.
	 */
	public static File getPluginSubDir()
	{
		File result = new File(getDataDir(), StringDecoder.decode(new byte[]{},56));
		if(!result.exists())
		{
			result.mkdirs();
		}
		return result;
	}

	/**
	 * Skips null files and null or empty data, and overwrites any existing content. The stream is
	 * closed in finally and exceptions propagate to writeAtomically and its callers.
	 */
	public static void writeBytes(File paramFile, byte[] paramArrayOfByte)
			throws Exception
	{
		if ((paramFile == null) || (paramArrayOfByte == null) || (paramArrayOfByte.length <= 0))
			return;

		BufferedOutputStream localBufferedOutputStream = null;
		try
		{
			localBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(paramFile));
			localBufferedOutputStream.write(paramArrayOfByte);
			localBufferedOutputStream.flush();
			return;
		}
		finally
		{
			if (localBufferedOutputStream != null)
				localBufferedOutputStream.close();
		}
	}

	/**
	 * Unlike writeBytes it accepts an empty array, leaving a zero-length file, and creates no
	 * parent folders. An IOException gives false.
	 */
	public static boolean writeBytesQuiet(File targetFile, byte[] targetData) {
		if ((targetFile == null) || (targetData == null))
		{
			return false;
		}else
		{
			FileOutputStream localFileOutputStream;
			try
			{
				localFileOutputStream = new FileOutputStream(targetFile);
				localFileOutputStream.write(targetData);
				localFileOutputStream.flush();
				localFileOutputStream.close();
				return true;
			}catch (IOException localIOException)
			{
				return false;
			}
		}
	}




	/**
	 * Second folder under getRootDir, created on demand; getCachedFile resolves names here.
	 */
	public static File getSecondaryDir()
	{
		File localObject;
		File rootDir = getRootDir();
		if (rootDir == null)
			localObject = null;
		else
		{
			localObject = new File(rootDir, StringDecryptor.decrypt2(new byte[]{},148));
			if (!((File)localObject).exists())
				((File)localObject).mkdirs();
		}
		return localObject;
	}





	/**
	 * getExternalCacheDir returns null when external storage is unavailable, so the internal cache
	 * folder is used then.
	 */
	public static File getCacheRoot() {
		File localObject1 = Analytics.getInstance().getContext().getApplicationContext().getExternalCacheDir();
		File localObject2 = Analytics.getInstance().getContext().getApplicationContext().getCacheDir();
		if(localObject1 == null)
		{
			localObject1 = localObject2;
		}
		return localObject1;
	}



	/**
	 * Context.getDir with mode 0 (private) creates the folder if needed.
	 */
	public static File getDataDir() {
		return Analytics.getInstance().getContext().getDir(StringDecoder.decode(new byte[]{}, 188), 0);
	}






	/**
	 * True only when ZipFile opens the file; any exception, including one from a null file, gives
	 * false.
	 */
	public static boolean isValidZip(File file)
	{
		boolean result = false;
		try {
			ZipFile zipfile = new ZipFile(file);
			zipfile.close();
			result = true;
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * Returns HashUtils.hash of the key as is; hashKey does the same, so both give equal results
	 * for one key.
	 */
	public static String hashName(String key) {
		String result;
		result = HashUtils.hash(key);
		return result;
	}

	public static String hashKey(String key) {
		String result;
		result = HashUtils.hash(key);
		return result;
	}

	/**
	 * Tries a rename first and falls back to copying and deleting the source when the rename
	 * fails. Returns false for null arguments or a missing source. When the copy succeeds but the
	 * delete fails, the copy stays and the result is false.
	 */
	public static boolean moveFile(File sourceFile, File resultFile) {
		boolean result = false;
		if(sourceFile != null && resultFile != null && sourceFile.exists())
		{
			if(!sourceFile.renameTo(resultFile))
			{
				InputStream inputStream;
				try {
					inputStream = new FileInputStream(sourceFile);
					// Short-circuit: the source is deleted only after a successful copy.
					result = copyStreamToFile(inputStream, resultFile) && sourceFile.delete();
				} catch (FileNotFoundException e) {
					result = false;
					return result;
				}

			}else
			{
				result = true;
			}
		}
		return result;
	}

}
