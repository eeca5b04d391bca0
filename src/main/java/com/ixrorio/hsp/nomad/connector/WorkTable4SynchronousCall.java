package com.ixrorio.hsp.nomad.connector;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Request와 Response 사이의 연결을 유지하기 위한 데이터를 관리한다. 별도 Thread(TimerTask)를 이용해 정기적으로
 * 시간 초과 요청을 제거한다.
 */
public class WorkTable4SynchronousCall {
  private static final Logger logger = Logger.getLogger(WorkTable4SynchronousCall.class.getSimpleName());

  /**
   * Request 정보를 Request ID(transaction ID)를 key로 연관 배열에서 보관한다.
   */
  private final Map<Long, Work> workMap;
  
  /** 
   * Request의 시간 초과를 관리한다.
   */
  private final Timer timeoutManager;
  
  /**
   * Request의 시간 초과를 확인하는 작업
   */
  private final TimerTask task;

  /**
   * @param maxRTT 요청 후 응답을 받기까지 제한 시간(milliseconds). 이 시간 동안 응답을 받지 못하면 시간 초과로 간주한다.
   * @param keepAliveTime 이 시간(milliseconds)이 지나면 응답 여부와 관계 없이 시간 초과로 간주한다.
   * @param checkingPeriod 시간 초과를 확인 하기 위한 TimerTask의 실행 주기(milliseconds)
   */
  public WorkTable4SynchronousCall(long maxRTT, long keepAliveTime, long checkingPeriod) {
    // ConcurrentHashMap because the timer thread removes entries while request and response
    // threads add and remove them; its iterator tolerates concurrent changes and supports remove.
    workMap = new ConcurrentHashMap<Long, Work>();
    timeoutManager = new Timer();
    // Throws IllegalArgumentException when maxRTT exceeds keepAliveTime, so construction fails
    // before anything is scheduled.
    task = new TimeOutTimerTask(workMap, maxRTT, keepAliveTime);
    // The first check runs one checkingPeriod after construction, then every checkingPeriod
    // milliseconds.
    timeoutManager.scheduleAtFixedRate(task, checkingPeriod, checkingPeriod);
  }

  /**
   * Synchronous Request를 통해 Request를 저장한다. 이 때 Request는 wait 상태에 있게 된다.
   * 
   * @param requestId Request ID
   * @param work Request 및 Response에 대한 정보
   * 
   * @see #putResponse(long, byte[])
   */
  public void putRequest(long requestId, Work work) {
    if (logger.isLoggable(Level.INFO)) {
      logger.info("putRequest: requestId = " + requestId);
    }
    
    // A repeated requestId replaces the earlier Work, and that earlier Work is no longer reachable
    // through this table.
    workMap.put(requestId, work);
    if (logger.isLoggable(Level.FINEST)) {
      logger.finest("workMap add = " + requestId);
      logger.finest("workMap = " + workMap.keySet());
    }
  }

  /**
   * Response가 Server에서 온 경우 Request에 설정하고, Request thread는 리턴 상태가 된다.
   * 
   * @param requestId Request ID
   * @param response server response
   * 
   * @see #putRequest(long, Work)
   */
  public void putResponse(long requestId, byte[] response) {
    // The entry is removed first so a later timeout pass no longer finds it.
    Work work = workMap.remove(requestId);
    if (work == null) {
      return;
    }
    work.setResponse(response);

    if (logger.isLoggable(Level.FINEST)) {
      logger.finest("putResponse: requestId = " + requestId);
    }
    // notify needs the monitor, so this blocks until the requesting thread has entered wait and
    // released lock.
    synchronized (work.lock) {
      work.lock.notify();
    }

    if (logger.isLoggable(Level.FINEST)) {
      logger.finest("workMap remove = " + requestId);
      logger.finest("workMap = " + workMap.keySet());
    }
  }

  public boolean contains(long requestId) {
    if (logger.isLoggable(Level.FINEST)) {
      logger.finest(requestId + " is contained workMap?");
      logger.finest("workMap = " + workMap.keySet());
    }
    return workMap.containsKey(requestId);
  }

  /**
   * Request의 시간 초과를 관리하는 TimerTask
   */
  private static class TimeOutTimerTask extends TimerTask {

    Map<Long, Work> workMap;
    long maxRTT;
    long keepAliveTime;

    /**
     * @param workMap 관리 대상인 WorkTable4SynchronousCall 구현체의 workMap 객체
     * @param maxRTT 요청 후 응답을 받기까지 제한 시간(milliseconds). 이 시간 동안 응답을 받지 못하면 시간 초과로 간주한다.
     * @param keepAliveTime 이 시간(milliseconds)이 지나면 응답 여부와 관계 없이 시간 초과로 간주한다.
     */
    TimeOutTimerTask(Map<Long, Work> workMap, long maxRTT, long keepAliveTime) {
      if (maxRTT > keepAliveTime) {
        throw new IllegalArgumentException();
      }
      this.workMap = workMap;
      this.maxRTT = maxRTT;
      this.keepAliveTime = keepAliveTime;
    }

    @Override
    public void run() {
      // Example: maxRTT 5000, keepAliveTime 30000, now 100000 gives cut-offs 95000 and 70000; a
      // request made at 94000 with no response is RTT timed out.
      long maxRTTTimeOut = System.currentTimeMillis() - maxRTT;
      long keepAliveTimeOut = System.currentTimeMillis() - keepAliveTime;

      Iterator<Map.Entry<Long, Work>> iterator = workMap.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<Long, Work> entry = iterator.next();
        // The keep-alive limit is checked first and removes the entry whether or not a response is
        // set.
        if (entry.getValue().getRequestTime() < keepAliveTimeOut) {
          if (logger.isLoggable(Level.INFO)) {
            logger.info("Keep alive timed out: " + entry.getKey());
          }
          // The woken thread sees whatever response is set; a null response tells it the request
          // timed out.
          synchronized (entry.getValue().lock) {
            entry.getValue().lock.notify();
          }
          iterator.remove();
        } else if (entry.getValue().getRequestTime() < maxRTTTimeOut &&
                   entry.getValue().getResponse() == null) {
          // Reached only for requests younger than keepAliveTime, and only when no response has
          // arrived.
          if (logger.isLoggable(Level.INFO)) {
            logger.info("RTT timed out: " + entry.getKey());
          }
          synchronized (entry.getValue().lock) {
            entry.getValue().lock.notify();
          }
          iterator.remove();
        }
      }
    }
  }

  /**
   * Request에 대한 정보를 담은 객체
   */
  public static class Work {

    private byte[] response;

    private final Object lock;

    private final long requestTime;

    /**
     * lock is the caller's monitor. requestTime is taken here, so the timeout clock starts when
     * the Work is built, not at putRequest.
     */
    public Work(Object lock) {
      this.lock = lock;
      this.requestTime = System.currentTimeMillis();
    }

    public long getRequestTime() {
      return requestTime;
    }

    public byte[] getResponse() {
      return response;
    }

    public void setResponse(byte[] response) {
      this.response = response;
    }
  }
}
