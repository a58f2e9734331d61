/*
 * Process-wide thread pool behind a singleton that can be rebuilt. addTask submits work, and
 * shutdown stops the pool and drops the singleton so that the next getInstance builds a new one.
 */
package jar.tools;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池
 * 
 *
 */
public class ThreadPoolManager {
	
	private static int DEFAULT_COREPOOLSIZE = 5;   
    private static int DEFAULT_MAXIMUM_POOLSIZE = 15;   
    private static long DEFAULT_KEEP_ALIVE_TIME = 30; 

    private static ThreadPoolManager manager = new ThreadPoolManager();  
    private BlockingQueue<Runnable> bq;  
    private ExecutorService service;  
    private ThreadPoolManager(){  
        // Up to 5 tasks run on core threads. The next 5 wait in the queue, and extra threads up to
        // 15 start only when the queue is full. A 21st outstanding task is rejected, logged by
        // addTask and dropped.
        bq = new ArrayBlockingQueue<Runnable>(DEFAULT_COREPOOLSIZE);  
        service = new ThreadPoolExecutor(DEFAULT_COREPOOLSIZE,   
                                        DEFAULT_MAXIMUM_POOLSIZE,   
                                        DEFAULT_KEEP_ALIVE_TIME,   
                                        TimeUnit.SECONDS,  
                                        bq);  
    } 

    public static ThreadPoolManager getInstance(){  
        if(manager==null){  
            manager = new ThreadPoolManager();  
        }  
          
        return manager;  
    } 
    public void addTask(Runnable runnable){  
        try {  
            service.execute(runnable);  
        } catch (RejectedExecutionException e) {  
            e.printStackTrace();  
        }  
    } 
    public void shutdown(){  
        if(service!=null){  
            service.shutdown();  
            // A reference obtained before shutdown keeps a null service, so addTask on it throws
            // NullPointerException.
            service = null;  
            manager = null;  
        }  
    }

}
