/*
 * Decides whether the device looks rooted: it first looks for su binaries, then inspects the ps
 * process list. readProcessList fills static lists of all processes plus the zygote, adbd and sh
 * processes. CheckRoot uses those lists to judge each root-owned process by its name and parent.
 * CheckRootStart runs checks on a thread through CheckRootTask, and CheckRootStop signals it
 * through the static stopped flag.
 */
package com.nhncorp.mobilesec.litmus;

import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CheckRootClass {
	static boolean stopped;
		
	private static List<pss> processes;
	private static pss zygoteProcess;
	private static List<pss> adbdProcesses;
	private static List<pss> shProcesses;
	
	private static Thread worker;
	
	private static boolean hasSuBinary() {
		// A path counts only when ls echoes it back and ls -l does not show it as a symbolic link.
		String[] suPaths = {"/system/bin/su", "/system/bin/sudo", "/system/xbin/su", "/system/xbin/subo", "/sbin/su", "/sbin/sudo", "/system/app/Superuser.apk"};
		String[] checkPlaces = {"/system/bin/", "/system/xbin/", "/sbin/"};		
		
		try {
			for (String path : suPaths) {
				Process p = Runtime.getRuntime().exec("ls " + path);
				BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
				String line;
				boolean suFileExists = false;
				while ((line = br.readLine()) != null) {
					if (line.equals(path)){
						suFileExists = true;
					}
				}
				
				p.destroy();
				
				if(suFileExists){
					Process p2 = Runtime.getRuntime().exec("ls -l " + path);
					BufferedReader br2 = new BufferedReader(new InputStreamReader(p2.getInputStream()));
					String line2;
					
					while ((line2 = br2.readLine()) != null) {
						String[] parts = line2.split(" ");					
						int count = 0;
						for(String part : parts){
							if (part.equals(" ") || part.equals("")) continue;
							
							// The first non-empty field of ls -l output is the permission string,
							// which contains 'l' for a link, as in "lrwxrwxrwx".
							if (count == 0 && part.contains("l")){ //if suFile is link
								suFileExists = false;
							}
							count++;
						}	
					}
				}
				
				if(suFileExists)
					return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public boolean CheckRoot() {
		boolean bDetected = false;
		
		if(hasSuBinary())
			return true;
		
		readProcessList();
		
		for(pss pi: processes) {
			// logcat is excluded from every root-process check below.
			if(pi.user.equals("root") && !pi.name.equals("logcat")) {
				
				// Root processes running from temporary, app-data or sdcard paths are flagged at
				// once.
				if(pi.name.contains("data/local/tmp") || pi.name.contains("data/data") || pi.name.contains("/sdcard")) {					
					bDetected = true;
					break;
				}
				
				if(pi.ppid!=zygoteProcess.pid) {
					
					StringBuilder adbd_pids = new StringBuilder();
					for(pss adbd: adbdProcesses) {
						adbd_pids.append(adbd.pid + ",");
						
						// A root child of adbd counts as rooted unless it is a shell or another
						// adbd.
						if(pi.ppid==adbd.pid) {
							if(!pi.name.endsWith("/sh") && !pi.name.equals("adbd") && !pi.name.endsWith("/adbd") && !pi.name.equals("sh"))
								return true;
						}
					}
					
					for(pss sh: shProcesses) {
						if(pi.ppid==sh.pid)
							return true;
						
						// a root shell that was started neither by init nor by adbd
						if(sh.user.equals("root") && sh.ppid != 1) {
							// The parent pid is matched as text within the comma-joined adbd pids.
							if(!adbd_pids.toString().contains(Integer.toString(sh.ppid)))
								return true;
						}
					}
				} else {
					// a root process forked by zygote
					bDetected = true;
					break;
				}
			}
		}		
		
		return bDetected;
	}
	
	public boolean CheckRootStart(final int iInterval, final Handler callbackHandler)
	{		
		stopped = false;	
		worker = new Thread(new CheckRootTask(this, callbackHandler, iInterval));
		worker.start();
		return true;
	}
	
	public boolean CheckRootStop()
	{		
		stopped = true;
		if(!worker.isAlive()) {
			processes = null;
			zygoteProcess = null;
			adbdProcesses = null;
			shProcesses= null;
		}
		
		return true;
	}
	
	public final synchronized List readProcessList() {
		// Each call replaces all four static lists, so readers see only the latest ps snapshot.
		processes = new ArrayList<pss>();
		zygoteProcess = new pss();
		adbdProcesses = new ArrayList<pss>();
		shProcesses = new ArrayList<pss>();
		
		try {
			Process p = Runtime.getRuntime().exec("ps");
			BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			//first line
			line = br.readLine();
								
			while ((line = br.readLine()) != null) {
				pss procInfo = new pss();
				String[] parts = line.split(" ");
				
				int count = 0;
				// Lines are split on single spaces and empty fields are skipped, so fields are
				// counted by position: 0 is the user, 1 the PID, 2 the PPID and 8 the process
				// name. Other columns are ignored.
				for(String part : parts){
					if(part.equals(" ") || part.equals("")) continue;
										
					if(count == 0)
						procInfo.user = part;
					else if(count == 1)
						procInfo.pid = Integer.parseInt(part);
					else if(count == 2)
						procInfo.ppid = Integer.parseInt(part);
					else if(count == 8)
						procInfo.name = part;					
					
					count++;
				}
				
				// If ps lists no zygote, zygoteProcess remains the empty pss created above.
				if(procInfo.name.equals("zygote"))
					zygoteProcess = procInfo;
				
				if(procInfo.name.endsWith("/adbd") || procInfo.name.equals("adbd"))
					adbdProcesses.add(procInfo);
				
				if(procInfo.name.endsWith("/sh") || procInfo.name.equals("sh"))
					shProcesses.add(procInfo);
				
				processes.add(procInfo);
			}
			
			p.destroy();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return processes;
	}	
	
	public int getVersion() {
		return 1;
	}	
	
}
