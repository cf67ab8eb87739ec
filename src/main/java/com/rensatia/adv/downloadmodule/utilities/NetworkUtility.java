/*
 * Downloads a file from an already opened input stream, either handing it to an encryption manager
 * or writing it to disk in 1 KB chunks. While writing, it counts bytes, pushes progress and
 * estimate text to the AsyncFileDownloader about every 50 reads, and treats the result as a
 * success when the total comes within 1000 bytes of the expected size. Whatever the outcome, a
 * finally step closes the input stream and may flag the download as partial. The remaining helpers
 * check connectivity, read a remote file's size, and turn byte counts, speeds and seconds into
 * readable strings.
 */
package com.rensatia.adv.downloadmodule.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.rensatia.adv.downloadmodule.core.AsyncFileDownloader;
import com.rensatia.adv.downloadmodule.encrypters.EncryptionAndDownloadManager;
import com.rensatia.adv.downloadmodule.model.CommonDownloadDTO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

public class NetworkUtility {

    /**
     * Returns true if any network reported by the ConnectivityManager is CONNECTED. If none is, it
     * also asks for the WiMAX network directly and returns true when that one is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean state = false;
        if (connectivityManager != null) {
            NetworkInfo[] netInfos = connectivityManager.getAllNetworkInfo();

            if (netInfos != null)
                for (int i = 0; i < netInfos.length; i++) {
                    if (netInfos[i].getState() == NetworkInfo.State.CONNECTED)
                        state = true;
                }
        }
        // This second check is reached only when the scan over all networks found nothing
        // connected.
        if (!state) {
            NetworkInfo netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
        }
        return state;
    }

    /**
     * On a return from either branch the finally block still runs, so the input stream is always
     * closed here. On the encrypted path totalBytesDownloaded stays 0, so the partial flag is
     * never set by this call.
     */
    public static Boolean downloadFile(InputStream networkInpuStream, long fileSize, String destinationFilePath, AsyncFileDownloader asyncFileDownloader, Context context, CommonDownloadDTO commonDownloadDTO, boolean isResumeDownloead, long resumeBytesPosition, DataMangerErrors encryptionErrCode) {
        long totalBytesDownloaded = 0;
        // Counts only the bytes read in this session, without the resume offset, and feeds the
        // speed estimate.
        long serverTotalBytesDownloaded = 0;
        int bytesRead;
        int updateCounter = 0;
        long startTimeStamp = System.currentTimeMillis();
        String destinationDirectoryPath = commonDownloadDTO.getFileLocalFolderPath();
        FileOutputStream fileOutputStream = null;
        try {
            byte[] dataBuffer = new byte[1024];
            boolean isSuccess = true;
            if (isNetworkAvailable(context)) {
                if (commonDownloadDTO.isEncryptionEnabled()) {
                    EncryptionAndDownloadManager fileEncryptor = new EncryptionAndDownloadManager(context);
                    return fileEncryptor.fixedSizedEncryption(networkInpuStream, destinationDirectoryPath + destinationFilePath, fileSize, asyncFileDownloader, isResumeDownloead, resumeBytesPosition, encryptionErrCode);
                } else {
                    File folder = new File(destinationDirectoryPath, "");
                    folder.mkdirs();
                    File file = new File(destinationDirectoryPath, destinationFilePath);
                    // Append mode keeps the bytes already on disk when resuming, so new chunks
                    // continue the file instead of overwriting it.
                    fileOutputStream = new FileOutputStream(file, isResumeDownloead);
                    // Clearing the position on a fresh download keeps a stale offset from
                    // inflating the running total and the success check.
                    if (!isResumeDownloead)
                        resumeBytesPosition = 0;
                    // the running total starts from the already downloaded bytes when resuming
                    totalBytesDownloaded = resumeBytesPosition;

                    while ((!asyncFileDownloader.isStopDownloading())
                            && (bytesRead = networkInpuStream.read(dataBuffer)) >= 0) {
                        totalBytesDownloaded += bytesRead;
                        serverTotalBytesDownloaded = getCurrentDownloadBytes(serverTotalBytesDownloaded, bytesRead);
                        // The counter goes up by one on every read. When it reaches 50,
                        // getUpdateCounter sends an update and resets it, so updates come on the
                        // 51st read and then after every further 50 reads.
                        updateCounter = getUpdateCounter(fileSize, asyncFileDownloader, updateCounter, startTimeStamp, 50, serverTotalBytesDownloaded, totalBytesDownloaded) + 1;
                        fileOutputStream.write(dataBuffer, 0, bytesRead);
                        // Checking again after the write means the chunk just read is saved before
                        // the loop stops.
                        if (asyncFileDownloader.isStopDownloading())
                            break;
                    }
                    fileOutputStream.close();
                    // Success allows a 1000 byte shortfall, and the total includes any resume
                    // offset. Example: fileSize 1,000,000 with 999,500 bytes counted passes, while
                    // a stopped download at 600,000 returns false.
                    if (totalBytesDownloaded > fileSize - 1000 && totalBytesDownloaded > 0)
                        return isSuccess;
                    else return false;
                }
            } else {
                AsyncFileDownloader.setWhichMessageToDisplay(ErrorsMessages.NETWORK_NO_AVILABLE);
                return false;
            }
        } catch (SocketTimeoutException e1) {
            e1.printStackTrace();
        } catch (FileNotFoundException ex) {
            AsyncFileDownloader.setWhichMessageToDisplay(ErrorsMessages.FILE_NOT_FOUND);
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            downloadFileFinalBlock(networkInpuStream, commonDownloadDTO, totalBytesDownloaded);

        }
        return false;
    }

    /**
     * Runs after every download attempt, including a successful one. The partial flag is set only
     * when more than 307,200 bytes (300 KB) were counted, and that count includes the resume
     * offset.
     */
    public static void downloadFileFinalBlock(InputStream networkInpuStream, CommonDownloadDTO commonDownloadDTO, long totalBytesDownloaded) {
        if (networkInpuStream != null) {
            try {
                networkInpuStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (totalBytesDownloaded > 1024 * 300) {
            commonDownloadDTO.setPartialDownloaded(true);
        }
    }

    /**
     * Sends the percentage and the detail strings only once the counter reaches the threshold.
     * fileSize must not be zero, because the long division by it would throw. Example: 500,000 of
     * 1,000,000 bytes gives 50.
     */
    public static int getUpdateCounter(long fileSize, AsyncFileDownloader asyncFileDownloader, int updateCounter, long startTimeStamp, int updateThreshold, long serverTotalBytesDownloaded, long totalBytesDownloaded) {
        if (updateCounter >= updateThreshold) {
            updateCounter = 0;
            asyncFileDownloader.updateProgress(((int) (100 * totalBytesDownloaded / fileSize)));
            String[] detailedProgressInformation = getDownloadingEstimates(startTimeStamp, (int) fileSize, (int) totalBytesDownloaded, serverTotalBytesDownloaded);
            asyncFileDownloader.updateDownloadingDetails(detailedProgressInformation);
        }
        return updateCounter;
    }

    /**
     * Despite its name, this downloads nothing: it opens a connection only to read the
     * Content-Length, then disconnects. The URL must be http or https because of the cast. A
     * negative length, meaning the size is unknown, also sets the file-not-found message.
     */
    public static long downloadFile(String fileUrl) throws IOException {
        URL url = new URL(fileUrl);
        URLConnection urlConnection = url.openConnection();
        HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnection;

        long contentLength = httpURLConnection.getContentLength();
        httpURLConnection.disconnect();
        // if not file in server
        if (contentLength < 0)
            AsyncFileDownloader.setWhichMessageToDisplay(ErrorsMessages.FILE_NOT_FOUND);
        return contentLength;
    }

    /**
     * A value of -1 is kept as is, so that sentinel turns off session counting; any other value
     * just adds the bytes read.
     */
    public static long getCurrentDownloadBytes(long serverTotalBytesDownloaded, int bytesRead) {
        if (serverTotalBytesDownloaded != -1)
            serverTotalBytesDownloaded += bytesRead;
        return serverTotalBytesDownloaded;
    }

    /**
     * The last parameter receives a session byte count, and dividing it by the elapsed seconds
     * gives bytes per second. Elapsed time is floored to 1 second to avoid division by zero.
     * Example: 2,000,000 bytes in 4 s gives 500,000 B/s, shown as "488.28 KB/s"; with 2,000,000
     * bytes left, that gives "4 seconds remaining".
     */
    public static String[] getDownloadingEstimates(long startTimeMillis,
                                                    int fileSize, int totalBytesDownloaded, long serverSpeedKbytesPerSeconds) {

        String downloadedInStringFormat;
        String fileSizeInStringFormat;
        String speedKbytesPerSeconds;
        String remainingTimeInsSeconds;
        String[] downloadingDetails = new String[4];
        long numberOfSeconds;
        float numberofKbytesDownloadedperbytesDownloaded = 0;
        downloadedInStringFormat = getBytesInStringFormat(
                totalBytesDownloaded);
        fileSizeInStringFormat = getBytesInStringFormat(fileSize);
        numberOfSeconds = (System.currentTimeMillis() - startTimeMillis)
                / 1000;
        if (numberOfSeconds == 0)
            numberOfSeconds = 1;

        // When no session count is available, the speed falls back to the total including the
        // resume offset.
        if (serverSpeedKbytesPerSeconds > 0) {
            numberofKbytesDownloadedperbytesDownloaded = serverSpeedKbytesPerSeconds
                    / numberOfSeconds;
        } else {
            numberofKbytesDownloadedperbytesDownloaded = totalBytesDownloaded
                    / numberOfSeconds;
        }
        if (numberofKbytesDownloadedperbytesDownloaded < 0)
            numberofKbytesDownloadedperbytesDownloaded *= -1;

        float remainingdata = (fileSize - totalBytesDownloaded);
        speedKbytesPerSeconds = getSpeedInStringFormat(numberofKbytesDownloadedperbytesDownloaded);
        int remainingTime = new Float(
                remainingdata / numberofKbytesDownloadedperbytesDownloaded).intValue();
        if (remainingTime < 0)
            remainingTime *= -1;
        remainingTimeInsSeconds = getRemainingTimeInStringFormat(remainingTime);
        downloadingDetails[0] = downloadedInStringFormat;
        downloadingDetails[1] = fileSizeInStringFormat;
        downloadingDetails[2] = speedKbytesPerSeconds;
        downloadingDetails[3] = remainingTimeInsSeconds;
        return downloadingDetails;
    }

    /**
     * Example: 125 gives "2 minutes, 5 seconds remaining", and 3725 gives "1 hours, 2 minutes
     * remaining". From one hour up, seconds are dropped.
     */
    public static String getRemainingTimeInStringFormat(int remainingTime) {
        String remainingTimeInsSeconds;
        int remainingMinutes;
        if (remainingTime < 60) {
            remainingTimeInsSeconds = String.format("%d seconds remaining",
                    remainingTime);
        } else if (remainingTime < 3600) {
            remainingMinutes = remainingTime / 60;
            int remainingSeconds = remainingTime % 60;
            remainingTimeInsSeconds = String.format(
                    "%d minutes, %d seconds remaining", remainingMinutes,
                    remainingSeconds);
        } else {
            remainingMinutes = remainingTime / 60;
            int remainingHours = remainingMinutes / 60;
            remainingMinutes = remainingMinutes % 60;
            remainingTimeInsSeconds = String.format(
                    "%d hours, %d minutes remaining", remainingHours,
                    remainingMinutes);
        }
        return remainingTimeInsSeconds;
    }

    /**
     * Thresholds are powers of 1024. The decimal separator follows the default locale used by
     * String.format.
     */
    public static String getSpeedInStringFormat(float speed) {
        String speedKbytesPerSeconds;
        if (speed < 1024) {
            speedKbytesPerSeconds = String.format("%1.2f Bytes/s", speed);
        } else if (speed < (1024 * 1024)) {
            speed = speed / 1024;
            speedKbytesPerSeconds = String.format("%1.2f KB/s", speed);
        } else {
            speed = speed / (1024 * 1024);
            speedKbytesPerSeconds = String.format("%1.2f MB/s", speed);
        }
        return speedKbytesPerSeconds;
    }

    /**
     * Example: 1536 gives "1.50 KB" and 800 gives "800 B".
     */
    public static String getBytesInStringFormat(int totalBytes) {
        String downloadedInStringFormat;
        if (totalBytes < 1024) {
            downloadedInStringFormat = String.format("%d B", totalBytes);
        } else if (totalBytes < (1024 * 1024)) {
            float totalBytesInFloatFormat = totalBytes;
            totalBytesInFloatFormat = totalBytesInFloatFormat / 1024;
            downloadedInStringFormat = String.format("%1.2f KB",
                    totalBytesInFloatFormat);
        } else {
            float totalBytesInFloatFormat = totalBytes;
            totalBytesInFloatFormat = totalBytesInFloatFormat / (1024 * 1024);
            downloadedInStringFormat = String.format("%1.2f MB",
                    totalBytesInFloatFormat);
        }
        return downloadedInStringFormat;
    }

}
