package com.rensatia.adv.downloadmodule.encrypters;

import android.content.Context;
import android.util.Base64;

import com.rensatia.adv.downloadmodule.core.AsyncFileDownloader;
import com.rensatia.adv.downloadmodule.utilities.DataMangerErrors;
import com.rensatia.adv.downloadmodule.utilities.DownloadPersistenceUtil;
import com.rensatia.adv.downloadmodule.utilities.ErrorsMessages;
import com.rensatia.adv.downloadmodule.utilities.NetworkUtility;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps downloaded media in the app's vault format and gets it back for playing.
 * <p>
 * A vault file is a header followed by the media encrypted with AES in counter mode, so the
 * encrypted part has exactly the size of the media and any byte offset can be reached directly;
 * a stopped download is resumed by appending. Header: the 4 bytes "DQEF", a version byte (1),
 * 8 bytes naming the key (the start of its SHA-256) and the 8-byte random nonce of the file.
 * The counter block for media offset p is the nonce followed by p / 16 as a big-endian long.
 * <p>
 * The AES-128 key is made once per installation and kept in the download module's private
 * preferences. A file whose header does not match this format, version or key is reported as too
 * old to decrypt (status 2 to AsyncDecryptFile).
 */
public class EncryptionAndDownloadManager {

    public static final byte[] FILE_MAGIC = {'D', 'Q', 'E', 'F'};
    public static final int FILE_VERSION = 1;
    public static final int KEY_ID_SIZE = 8;
    public static final int NONCE_SIZE = 8;
    public static final int HEADER_SIZE = FILE_MAGIC.length + 1 + KEY_ID_SIZE + NONCE_SIZE;
    public static final int AES_BLOCK_SIZE = 16;
    public static final String KEY_PREFERENCE = "vault_encryption_key";

    /**
     * Status codes given to AsyncDecryptFile: 0 decrypted (its default), 2 too old to decrypt, 3
     * the file could not be read or written.
     */
    public static final int STATUS_VERY_OLD_FILE = 2;
    public static final int STATUS_FILE_ERROR = 3;

    public Context context;

    public EncryptionAndDownloadManager(Context context) {
        this.context = context;
    }

    /**
     * Streams the download into the vault file at destinationPath, reporting progress to the
     * downloader as the plain download does. With isResume and a vault file already holding
     * exactly resumePosition media bytes under the current key, the stream (which then starts at
     * that position) is appended; otherwise the file is started afresh. fileSize is the size of
     * the whole media. Like the plain download, anything within 1000 bytes of fileSize counts as
     * complete.
     */
    public Boolean fixedSizedEncryption(InputStream networkInputStream, String destinationPath, long fileSize,
                                        AsyncFileDownloader asyncFileDownloader, boolean isResume, long resumePosition,
                                        DataMangerErrors encryptionErrCode) {
        FileOutputStream fileOutputStream = null;
        try {
            byte[] key = getKey(true);
            File file = new File(destinationPath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            byte[] nonce;
            if (isResume && resumePosition > 0 && getResumePosition(destinationPath) == resumePosition) {
                nonce = readHeader(destinationPath);
                fileOutputStream = new FileOutputStream(file, true);
            } else {
                resumePosition = 0;
                nonce = new byte[NONCE_SIZE];
                new SecureRandom().nextBytes(nonce);
                fileOutputStream = new FileOutputStream(file, false);
                fileOutputStream.write(buildHeader(key, nonce));
            }
            Cipher cipher = getCipher(key, nonce, resumePosition);

            byte[] dataBuffer = new byte[1024];
            int bytesRead;
            int updateCounter = 0;
            long totalBytesDownloaded = resumePosition;
            long sessionBytesDownloaded = 0;
            long startTimeStamp = System.currentTimeMillis();
            while (!asyncFileDownloader.isStopDownloading()
                    && (bytesRead = networkInputStream.read(dataBuffer)) >= 0) {
                totalBytesDownloaded += bytesRead;
                sessionBytesDownloaded += bytesRead;
                if (fileSize > 0) {
                    updateCounter = NetworkUtility.getUpdateCounter(fileSize, asyncFileDownloader, updateCounter, startTimeStamp, 50, sessionBytesDownloaded, totalBytesDownloaded) + 1;
                }
                byte[] encrypted = cipher.update(dataBuffer, 0, bytesRead);
                if (encrypted != null) {
                    fileOutputStream.write(encrypted);
                }
            }
            // Writes anything the cipher still holds, so the file always holds every byte read.
            byte[] rest = cipher.doFinal();
            if (rest != null) {
                fileOutputStream.write(rest);
            }
            fileOutputStream.close();
            fileOutputStream = null;
            return totalBytesDownloaded > fileSize - 1000 && totalBytesDownloaded > 0;
        } catch (FileNotFoundException e) {
            encryptionErrCode.setCurrentError(ErrorsMessages.FILE_NOT_FOUND);
            AsyncFileDownloader.setWhichMessageToDisplay(ErrorsMessages.FILE_NOT_FOUND);
        } catch (IOException e) {
            encryptionErrCode.setCurrentError(ErrorsMessages.NETWORK_NO_AVILABLE);
            AsyncFileDownloader.setWhichMessageToDisplay(ErrorsMessages.NETWORK_NO_AVILABLE);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Writes the media of the vault file at sourcePath to destinationPath, reporting progress to
     * the task. The outcome is left in the task's message: unchanged (0) on success,
     * STATUS_VERY_OLD_FILE when the file is not in this format or not under this installation's
     * key, STATUS_FILE_ERROR when reading or writing fails (the partial output is deleted).
     */
    public void fixedSizedDecryption(String sourcePath, String destinationPath, AsyncDecryptFile asyncDecryptFile) {
        File source = new File(sourcePath);
        File destination = new File(destinationPath);
        DataInputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        boolean isComplete = false;
        try {
            inputStream = new DataInputStream(new FileInputStream(source));
            byte[] header = new byte[HEADER_SIZE];
            byte[] key = getKey(false);
            try {
                inputStream.readFully(header);
            } catch (EOFException e) {
                asyncDecryptFile.setWhichMessageToDisplay(STATUS_VERY_OLD_FILE);
                return;
            }
            if (key == null || !isHeaderValid(header, key)) {
                asyncDecryptFile.setWhichMessageToDisplay(STATUS_VERY_OLD_FILE);
                return;
            }
            byte[] nonce = Arrays.copyOfRange(header, HEADER_SIZE - NONCE_SIZE, HEADER_SIZE);
            Cipher cipher = getCipher(key, nonce, 0);

            if (destination.getParentFile() != null) {
                destination.getParentFile().mkdirs();
            }
            fileOutputStream = new FileOutputStream(destination, false);
            long mediaSize = source.length() - HEADER_SIZE;
            long bytesDone = 0;
            byte[] dataBuffer = new byte[8192];
            int bytesRead;
            while (!asyncDecryptFile.isForceStop() && (bytesRead = inputStream.read(dataBuffer)) >= 0) {
                byte[] decrypted = cipher.update(dataBuffer, 0, bytesRead);
                if (decrypted != null) {
                    fileOutputStream.write(decrypted);
                }
                bytesDone += bytesRead;
                if (mediaSize > 0) {
                    asyncDecryptFile.updateProgress((int) (100 * bytesDone / mediaSize));
                }
            }
            byte[] rest = cipher.doFinal();
            if (rest != null) {
                fileOutputStream.write(rest);
            }
            isComplete = !asyncDecryptFile.isForceStop();
            if (!isComplete) {
                asyncDecryptFile.setWhichMessageToDisplay(STATUS_FILE_ERROR);
            }
        } catch (IOException | GeneralSecurityException e) {
            asyncDecryptFile.setWhichMessageToDisplay(STATUS_FILE_ERROR);
        } finally {
            closeQuietly(inputStream);
            closeQuietly(fileOutputStream);
            if (!isComplete && fileOutputStream != null) {
                destination.delete();
            }
        }
    }

    /**
     * The number of media bytes already stored in the vault file at path, or 0 when there is no
     * file there in this format under this installation's key.
     */
    public long getResumePosition(String path) {
        File file = new File(path);
        if (!file.isFile() || file.length() < HEADER_SIZE) {
            return 0;
        }
        byte[] header = new byte[HEADER_SIZE];
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r")) {
            randomAccessFile.readFully(header);
            byte[] key = getKey(false);
            if (key == null || !isHeaderValid(header, key)) {
                return 0;
            }
            return file.length() - HEADER_SIZE;
        } catch (IOException | GeneralSecurityException e) {
            return 0;
        }
    }

    public final byte[] readHeader(String path) throws IOException {
        byte[] header = new byte[HEADER_SIZE];
        try (RandomAccessFile randomAccessFile = new RandomAccessFile(path, "r")) {
            randomAccessFile.readFully(header);
        }
        return Arrays.copyOfRange(header, HEADER_SIZE - NONCE_SIZE, HEADER_SIZE);
    }

    public final byte[] buildHeader(byte[] key, byte[] nonce) throws GeneralSecurityException {
        ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE);
        header.put(FILE_MAGIC);
        header.put((byte) FILE_VERSION);
        header.put(getKeyId(key));
        header.put(nonce);
        return header.array();
    }

    public final boolean isHeaderValid(byte[] header, byte[] key) throws GeneralSecurityException {
        return Arrays.equals(Arrays.copyOfRange(header, 0, FILE_MAGIC.length), FILE_MAGIC)
                && header[FILE_MAGIC.length] == FILE_VERSION
                && Arrays.equals(Arrays.copyOfRange(header, FILE_MAGIC.length + 1, FILE_MAGIC.length + 1 + KEY_ID_SIZE), getKeyId(key));
    }

    public final byte[] getKeyId(byte[] key) throws GeneralSecurityException {
        return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), KEY_ID_SIZE);
    }

    /**
     * A cipher whose key stream starts at the given media offset.
     */
    public final Cipher getCipher(byte[] key, byte[] nonce, long offset) throws GeneralSecurityException {
        ByteBuffer counterBlock = ByteBuffer.allocate(AES_BLOCK_SIZE);
        counterBlock.put(nonce);
        counterBlock.putLong(offset / AES_BLOCK_SIZE);
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(counterBlock.array()));
        int skip = (int) (offset % AES_BLOCK_SIZE);
        if (skip > 0) {
            cipher.update(new byte[skip]);
        }
        return cipher;
    }

    /**
     * This installation's key, made and stored on first need when create is true; null when
     * there is none yet and create is false.
     */
    public final byte[] getKey(boolean create) {
        synchronized (EncryptionAndDownloadManager.class) {
            String storedKey = DownloadPersistenceUtil.getValue(context, KEY_PREFERENCE);
            if (storedKey == null) {
                if (!create) {
                    return null;
                }
                byte[] key = new byte[16];
                new SecureRandom().nextBytes(key);
                DownloadPersistenceUtil.saveValue(context, Base64.encodeToString(key, Base64.NO_WRAP), KEY_PREFERENCE);
                return key;
            }
            return Base64.decode(storedKey, Base64.NO_WRAP);
        }
    }

    public final void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
