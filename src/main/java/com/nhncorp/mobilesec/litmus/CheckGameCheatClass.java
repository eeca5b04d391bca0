/*
 * Detects known cheat apps by matching the running process list against a downloaded list of
 * package names, APK MD5 hashes and process names. init or doUpdate must run first: they store the
 * URL and Context in static fields, download the list when the URL's dataId differs from the one
 * cached in lit.k, and load the cached list into appEntries. The server sends Base64 of
 * XOR-scrambled JSON. The cache holds a 10-byte dataId followed by the scrambled JSON, and a CRC32
 * is checked both when downloading and when loading. CheckGameCheat then reads ps through
 * CheckRootClass and returns a Bundle describing the matches, or null. All state is static, so
 * every instance shares it.
 */
package com.nhncorp.mobilesec.litmus;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;

public class CheckGameCheatClass {
	/**
	 * Static stop flag shared by all instances; it is set by CheckGameCheatStop and cleared by the
	 * constructor, and is package-visible so other classes can poll it.
	 */
	static boolean stopped = false;
	
	private static String url;
	private static Context context;
	private static boolean updateFailed;
	private static Thread worker;
	private static List<AppEntry> appEntries;
	
	/**
	 * Each buildResultBundle call rebuilds these lists. checkPackage and matchPackage then fill
	 * them, locking on each list while adding.
	 */
	private static List matchedPids = null;
	private static List<pss> processes;
	private static StringBuilder processNames;
	private static ArrayList appNames, packageNames, md5List;
	
	private String decodeChunks(String source)
	{
		// Reads the input 20 bytes at a time and undoes the XOR on each chunk. A fresh array is
		// allocated after every read, so a short final chunk is zero-filled.
		ByteArrayInputStream streams = new ByteArrayInputStream(source.getBytes());
		byte[] chunk = new byte[20];
		StringBuilder decoded_strings = new StringBuilder();
		
		try
		{
			while(streams.read(chunk) != -1)
			{
				decoded_strings.append(new String(xorDecodeChunk(chunk)));
				chunk = new byte[20];
			}
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
		
		return decoded_strings.toString();
	}
	
	private static boolean isDataIdStored()
	{
		// The dataId is the URL text that follows "dataId=".
		String new_dataId = url.split("dataId=")[1];
		if(new_dataId == null)
			return false;
		
		File file = new File(new String("/data/data/"+context.getPackageName()+"/lit.k"));
		try {
			FileInputStream fis = new FileInputStream(file);
			
			// The first 10 bytes of lit.k hold the cached dataId, zero-padded by downloadData;
			// trim strips that padding before the comparison.
			byte[] dataId_bytes = new byte[10];
			if(fis.read(dataId_bytes, 0, dataId_bytes.length) == -1)
				return false;
			
			String stored_dataId = new String(dataId_bytes, 0, dataId_bytes.length).trim();
			fis.close();
			
			return stored_dataId.equals(new_dataId);
		}
		catch(FileNotFoundException e)
		{
			return false;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	
	private static byte[] xorEncodeChunk(byte[] chunk)
	{
		// Even positions are copied, and each odd position is XORed with the byte before it.
		// Applying this twice restores the input: {0x41, 0x42} becomes {0x41, 0x03}, and then
		// {0x41, 0x42} again. The output is fixed at 20 bytes to match the callers' chunk size.
		byte[] encoded_bytes = new byte[20];
		
		int index = 0;
		for(byte encbyte : chunk)
		{
			if(index % 2 == 0)
				encoded_bytes[index] = encbyte;			
			else		
				encoded_bytes[index] = (byte)(encbyte ^ encoded_bytes[(int) (index - 1)]);
			
			++index;
		}
		
		return encoded_bytes;
	}
	
	private static String xorDecodeChunk(byte[] chunk)
	{
		// When xor-ing again is the same thing as making xor-encoding : D
		return new String(xorEncodeChunk(chunk), 0, 20);
	}
	
	private boolean downloadData() {		
		HttpGet request = new HttpGet(url);
		
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpResponse response;
		String data;
		
		try
		{
			response = httpClient.execute(request);		
			// A status other than HTTP 200, a null body or any exception means no update, and
			// lit.k is left untouched.
			if(response.getStatusLine().getStatusCode() != 200)
				return false;
			
			data = EntityUtils.toString(response.getEntity(), "UTF-8");
			if(data == null)
				return false;
		}catch (Exception e) {
			return false;
		}
			
		String new_dataId = url.split("dataId=")[1];
		// The literal "none", either as the body or as the dataId, means there is no list to
		// fetch.
		if(data.equals("none") || new_dataId.equals("none"))
			return false;
		
		// The body is Base64 of scrambled JSON, so it is Base64-decoded first and then
		// XOR-decoded, and the checksum is verified on the plain JSON.
		String decoded_data = decodeChunks(new String(Base64.decode(data.getBytes())));
		
		if(!verifyChecksum(decoded_data))
			return false;
		
		File file = new File(new String("/data/data/"+context.getPackageName()+"/lit.k"));
		try {
			FileOutputStream out = new FileOutputStream(file);
			
			ByteArrayInputStream streams = new ByteArrayInputStream(decoded_data.getBytes());
			byte[] chunk = new byte[20];
			byte[] dataIdBytes = new_dataId.getBytes();
			
			// File layout: the dataId, truncated or zero-padded to exactly 10 bytes, followed by
			// the JSON re-scrambled in 20-byte chunks. This is the layout isDataIdStored and
			// loadAppList read.
			out.write(dataIdBytes, 0, Math.min(dataIdBytes.length, 10));
			byte[] padding = new byte[Math.max(0, 10 - dataIdBytes.length)];
			out.write(padding, 0, padding.length);
			
			while(streams.read(chunk) != -1)
			{
				out.write(xorEncodeChunk(chunk));
				chunk = new byte[20];
			}
			
			streams.close();
			out.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return true;
	}
	
	private static boolean verifyChecksum(String data) {
		Checksum checksum = new CRC32();
		String apps;
		String checksumStr;
		
		try {
			// Expects [[checksum], [apps...]]. The CRC32 of the apps array's text is compared with
			// the decimal string at [0][0], and any mismatch in JSON shape returns false.
			JSONArray jsonData = new JSONArray(data);
			JSONArray jChecksum = jsonData.getJSONArray(0);
			JSONArray jApps = jsonData.getJSONArray(1);
			checksumStr = jChecksum.getString(0);
			
			// Android's JSONArray.toString writes '/' as '\/'; every backslash is removed before
			// the CRC32 is computed.
			apps = jApps.toString().replaceAll("\\\\", "");
		} catch (JSONException e) {
			return false;
		}
		byte[] bytes = apps.getBytes();
		
		checksum.update(bytes, 0, bytes.length);
		return (checksum.getValue() == Long.parseLong(checksumStr));
	}
	
	private static String md5OfFile(String appPath) {
		FileInputStream fis = null;
		StringBuilder md5Str = new StringBuilder();
		
		MessageDigest md = null;
		try {
			// Streams the file through MD5 in 8192-byte reads and returns 32 lowercase hex digits.
			// A missing or unreadable file yields an empty string, which checkPackage treats as no
			// match.
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		File file = new File(appPath);
		int fsize = 0;
		byte[] dataBytes = new byte[8192];
		
		try {
			fis = new FileInputStream(file);
			
			while((fsize = fis.read(dataBytes)) > 0){
				md.update(dataBytes, 0, fsize);
			}
			byte[] mdbytes = md.digest();
			
			for(int i=0; i < mdbytes.length; i++){
				// Masking with 0xff turns a negative byte such as -1 into 255, printed as "ff".
				md5Str.append(String.format("%02x", 0xff & (char)mdbytes[i]));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(fis != null)
					fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return md5Str.toString();
	}
	
	private boolean loadAppList() {				
		// appEntries is replaced on every call. lit.k is then read: the 10-byte dataId is skipped,
		// the rest is un-XORed in 20-byte chunks, and the CRC32 is verified again, so an altered
		// or truncated file fails the update.
		appEntries = new ArrayList<AppEntry>();
		StringBuilder decoded_data = new StringBuilder();
		byte[] chunk;
		
		File file = new File(new String("/data/data/"+context.getPackageName()+"/lit.k"));
		try {
			FileInputStream fis = new FileInputStream(file);
			byte[] dataIdBytes = new byte[10];
			if(fis.read(dataIdBytes, 0, dataIdBytes.length) == -1)
				return false;
			
			chunk = new byte[20];
			while(fis.read(chunk) != -1)
			{				
				decoded_data.append(xorDecodeChunk(chunk));
				chunk = new byte[20];
			}
			
			fis.close();
			
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		
		String data = decoded_data.toString();
		
		if(!verifyChecksum(data))
			return false;
		
		try {
			// Each app entry is [packageName, md5, [processName, ...]]. A JSON error midway is
			// printed, the entries parsed so far are kept, and the method still returns true.
			JSONArray jsonData = new JSONArray(data);
			JSONArray jApps = jsonData.getJSONArray(1);
			int count = jApps.length();
			for (int i = 0; i < count; i++) {				
				JSONArray jApp = jApps.getJSONArray(i);
				AppEntry entry = new AppEntry(this);
				entry.packageName = jApp.getString(0);
				entry.md5 = jApp.getString(1);
				JSONArray jProcessNames = (JSONArray) jApp.get(2);
				int processName_count = jProcessNames.length();
				for(int m = 0; m < processName_count; m++)
				{
					entry.processNames.add(jProcessNames.getString(m));
				}
				appEntries.add(entry);
			}				
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return true;
	}

	private Bundle buildResultBundle()
	{
		boolean bDetected = false;
		
		// Process names are joined with commas so later checks can use substring tests; a package
		// counts as running if its name appears anywhere in this text.
		processNames = new StringBuilder();
		CheckRootClass checkRootClass = new CheckRootClass();
		// readProcessList also refreshes CheckRootClass's static zygote, adbd and sh lists.
		processes = checkRootClass.readProcessList();

		matchedPids = new ArrayList();
		
		appNames = new ArrayList();
		packageNames = new ArrayList();
		md5List = new ArrayList();
		for(pss pi: processes) {			
			processNames.append(pi.name+",");
		}
		
		// Every candidate is checked rather than stopping at the first, so the result lists
		// collect all detected apps.
		for(AppEntry match: appEntries) {
			if(processNames.toString().contains(match.packageName)) {
				if(checkPackage(match.packageName))
					bDetected = true;
			}
		}
		
		// Null means nothing was detected. Otherwise the Bundle carries the label, package and
		// hash lists under AppName, PackageName and MD5.
		if(bDetected) {
			Bundle ret = new Bundle();
			synchronized (ret) {
				ret.putStringArrayList("AppName", appNames);
				ret.putStringArrayList("PackageName", packageNames);
				ret.putStringArrayList("MD5", md5List);
			}
						
			return ret;
			
		} else 
			return null;
		
	}
	
	private boolean checkPackage(String packageName)
	{
		// This local builder shadows the static md5List field, which is reached below as
		// this.md5List.
		StringBuilder md5List = new StringBuilder();
		for(AppEntry app : appEntries) {
			md5List.append(app.md5 + ",");
		}
		
		try
		{	
			// pm path prints a line such as "package:/data/app/x.apk"; the text after the first
			// colon is the APK path that gets hashed.
			String[] cmd = {"pm", "path", packageName};
			Process p = Runtime.getRuntime().exec(cmd);
			
			BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			line = br.readLine();
			if(line == null)
				return false;
									
			String md5 = md5OfFile(line.split(":")[1]);
			if(md5 != null && md5.length() > 0)
			{
				// The hash is matched as a substring of all known hashes, not only against the
				// entry for this package.
				if(md5List.toString().contains(md5)) {
					if(matchPackage(packageName)) {
						
						synchronized (this.md5List) {
							this.md5List.add(md5);
						}
						
						return true;
					}
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	private static boolean matchPackage(String packageName)
	{
		boolean detected;
		synchronized (matchedPids) {
			
			// If several processes carry the package name, the last one's pid is kept; it stays 0
			// if none does.
			int pid = 0;
			
			for(pss pi: processes) {
				if(pi.name.equals(packageName)) 
					pid = pi.pid;
			}
			
			detected = false;
			// An entry is detected only if every one of its process names appears in the
			// comma-joined ps text. Each name found adds the pid to matchedPids, and any missing
			// name clears the flag. When several entries share a package name, the last one
			// decides.
			for(AppEntry app: appEntries) {
				if(app.packageName.equals(packageName)) {
					detected = true;
					
					for(String pName: (List<String>)app.processNames) {
						if(processNames.toString().contains(pName))
							matchedPids.add(pid);
						else 
							detected = false;
					}
				}
			}
		}
				
		if(detected) {
			ApplicationInfo info;
			// The label comes from PackageManager. If the package is not found, the label is
			// skipped but the package name is still recorded.
			synchronized (appNames) {
				try {
					info = context.getPackageManager().getApplicationInfo(packageName, 0);
					appNames.add(context.getPackageManager().getApplicationLabel(info).toString());
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			
			synchronized (packageNames) {
				packageNames.add(packageName);
			}
			
			return true;
		}
		
		return false;
	}
	
	public Bundle CheckGameCheat()
	{		
		// updateFailed reflects the last init or doUpdate; without a loaded list, no scan runs.
		if(updateFailed) return null;
		return buildResultBundle();
	}
	
	public boolean CheckGameCheatStart(final int iInterval, final Handler callbackHandler)
	{		
		// Runs CheckGameCheatTask on a new thread, passing this instance, the handler and the
		// interval. Each call replaces the static worker reference.
		worker = new Thread(new CheckGameCheatTask(this, callbackHandler, iInterval));
		worker.start();
		return true;
	}
	
	public boolean CheckGameCheatStop()
	{		
		// Stopping is only signalled through the flag; the shared scan state is cleared only if
		// the worker has already ended.
		stopped = true;
		if(!worker.isAlive()) {
			matchedPids = null;
			processes = null;
		}
		
		return true;
	}
	
	public boolean doUpdate(Context context, String url)
	{
		CheckGameCheatClass.url = url;
		CheckGameCheatClass.context = context;
		updateFailed = false;
		
		// The download result is ignored, so loadAppList uses whatever lit.k currently holds,
		// either the old list or the new one.
		if(!isDataIdStored()) 
			downloadData();
		
		// Even though the data cannot be downloaded, it can "carefully" continue the work
		if(!loadAppList()) 
			updateFailed = true;
		
		return !updateFailed;
	}
	
	/**
	 * Performs the same steps as doUpdate.
	 */
	public boolean init(Context context, String url) {
		CheckGameCheatClass.url = url;
		CheckGameCheatClass.context = context;
		updateFailed = false;
		
		if(!isDataIdStored()) 
			downloadData();
		
		// Even though the data cannot be downloaded, it can "carefully" continue the work
		if(!loadAppList()) 
			updateFailed = true;
		
		return !updateFailed;
	}
	
	public CheckGameCheatClass() 
	{
		// Resets the static stop flag shared by every instance.
		stopped = false;
	}
}
