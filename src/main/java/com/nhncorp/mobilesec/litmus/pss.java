package com.nhncorp.mobilesec.litmus;

/**
 * One line of the process list (ps): owner, process id, parent process id and name.
 */
class pss {
	String user;
	int pid;
	int ppid;
	String name;
}
