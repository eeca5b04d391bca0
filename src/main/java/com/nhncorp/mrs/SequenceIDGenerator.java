/*
 * Hands out sequence IDs from 1001 to 65535, kept as a four-byte int in a small file shared across
 * processes on Windows and Linux. On any other platform, or when the file cannot be used, the IDs
 * are drawn at random. The constructor picks the file by OS name and seeds it with a random ID
 * when it is absent. getNewSequenceID then reads and advances the stored value under an exclusive
 * file lock, while getNextSequenceID only reads it. isFileExist decides which of these paths each
 * call takes.
 */
package com.nhncorp.mrs;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.Date;
import java.util.Random;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

class SequenceIDGenerator {
	private static final String LINUX_FILE_NAME = "/var/tmp/mrs_seq_id";
	private static final String WINDOWS_FILE_NAME = "C:\\Temp\\mrs_seq_id";
	private static final int LOWER_BOUND = 1001;
	private static final int UPPER_BOUND = 0xFFFF;

	private final File sequenceFile;
	/**
	 * When false, every method skips the file and returns a random ID; it is always false on
	 * unsupported platforms, where sequenceFile is null.
	 */
	private boolean isFileExist;

	private static final Log log = LogFactory.getLog(MRSEnvironment.class);

	public SequenceIDGenerator() {
		String platform = System.getProperty("os.name").toUpperCase();

		if (platform.contains("WINDOWS")) {
			sequenceFile = new File(WINDOWS_FILE_NAME);
		} else if (platform.contains("LINUX")) {
			sequenceFile = new File(LINUX_FILE_NAME);
		} else {
			// unsupported platform: fall back to random sequence ids
			isFileExist = false;
			sequenceFile = null;
			return;
		}

		if (sequenceFile.exists()) {
			isFileExist = true;
		} else {
			try {
				isFileExist = sequenceFile.createNewFile();
				
				// "rws" writes content and metadata synchronously; the exclusive lock keeps other
				// processes from reading before the seed int is written, and close releases it.
				RandomAccessFile raf = new RandomAccessFile(sequenceFile, "rws");
				@SuppressWarnings("unused")
				FileLock flock = raf.getChannel().lock();
				raf.writeInt(getRandomSequenceID());
				raf.close();
			} catch (IOException e) {
				isFileExist = false;
			}
		}
	}

	public int getNextSequenceID() {
		int nextSeqId;
		
		if (isFileExist == false) {
			nextSeqId = getRandomSequenceID();
			return nextSeqId;
		}

		try {
			// Reads without a lock and without advancing, so the same value comes back until
			// getNewSequenceID moves it on.
			RandomAccessFile raf = new RandomAccessFile(sequenceFile, "r");
			nextSeqId = raf.readInt();
			raf.close();
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error("Cannot get new seuqnce id. Random sequence id used instead; " 
				+ e.getMessage());
			}
			nextSeqId = getRandomSequenceID();
		}
		return nextSeqId;
	}
	
	public int getNewSequenceID() {
		int currentSeqId;
		if (isFileExist == false) {
			currentSeqId = getRandomSequenceID();
		} else {
			try {
				RandomAccessFile raf = new RandomAccessFile(sequenceFile, "rws");
				@SuppressWarnings("unused")
				FileLock fLock = raf.getChannel().lock();

				// Both seeks return to offset 0 because readInt advances the file pointer and the
				// new value must overwrite the old one in place.
				raf.seek(0);
				currentSeqId = raf.readInt();
				raf.seek(0);
				
				// store the following id, wrapping within [LOWER_BOUND, UPPER_BOUND]
				int nextFileSeq = ((currentSeqId + 1 - LOWER_BOUND) 
					% (UPPER_BOUND - LOWER_BOUND + 1)) + LOWER_BOUND;
				// The wrap keeps the stored value in range: 2000 stores 2001, while 65535 gives
				// (65535 + 1 - 1001) % 64535 + 1001 = 1001.
				raf.writeInt(nextFileSeq);
				raf.close();
			} catch (Exception e) {
				currentSeqId = getRandomSequenceID();
			}
		}

		return currentSeqId;
	}

	private int getRandomSequenceID() {
		Random rand = new Random();
		int randomNumber = Math.abs(rand.nextInt());

		// Scales the non-negative random int by 64535 / Integer.MAX_VALUE and adds 1001; a draw of
		// half of Integer.MAX_VALUE gives 32267 + 1001 = 33268.
		return (int) ((float) randomNumber * ((float) (UPPER_BOUND - LOWER_BOUND + 1)
						/ (float) Integer.MAX_VALUE)) + LOWER_BOUND;
	}
}
