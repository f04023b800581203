package com.jniwrapper.win32.com;

import com.jniwrapper.UInt32;
import com.jniwrapper.util.Logger;
import com.jniwrapper.win32.automation.OleMessageLoop;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Manages lifecycle of factory objects.
 * All registered servers will be revoked when no reference exists and
 * the "ShutdownTimeout" system property is not set.
 * If this property is set it specifies the timeout in seconds to revoke the unreferenced registered objects.
 * The process exits once all registered servers have been revoked.
 */
class ServerManager
{
    /**
     * Timeout in seconds from the "ShutdownTimeout" system property; null when unset or not an
     * integer, and then idle classes are revoked at once.
     */
    private static final Integer shutdownTimeout = Integer.getInteger("ShutdownTimeout");

    private static final Logger logger = Logger.getInstance(ServerManager.class);

    private static final ServerManager instance = new ServerManager();

  private List serverClasses;

  private Thread shutdownThread = null;

  private ServerManager()
  {
    // Copy-on-write so the shutdown thread can iterate and remove without locking while register
    // adds entries.
    serverClasses = new CopyOnWriteArrayList();
    shutdownThread = new Thread()
    {
      @Override
      public void run()
      {
        // Polls every 100 ms until every registered class has been revoked, then ends the process.
        while (!serverClasses.isEmpty())
        {
          try
          {
            removeIdleServers();
            Thread.sleep(100);
          }
          catch (InterruptedException e)
          {
            // do nothing
          }
        }
        ServerManager.this.exit();
      }
    };
    shutdownThread.setName(getClass().getName());
    shutdownThread.setPriority(Thread.MIN_PRIORITY);
    // Daemon, so this thread alone does not keep the JVM running.
    shutdownThread.setDaemon(true);
  }

  /**
   * @throws java.lang.SecurityException if such permission is restricted
   */
  void exit()
  {
    System.exit(0);
  }    

  private void removeIdleServers()
  {
    Iterator iterator = serverClasses.iterator();
    while (iterator.hasNext())
    {
      ServerClass serverClass = (ServerClass) iterator.next();
      // Only revoked classes are removed; with a timeout this turns true on a later pass, after
      // the timer has fired.
      if (serverClass.scheduleShutdownIfIdle())
      {
        serverClasses.remove(serverClass);
      }
    }
  }

  static ServerManager getInstance()
  {
    return instance;
  }

  synchronized void register(Class clazz, OleMessageLoop loop, long cookie)
  {
    ServerClass sc = new ServerClass(clazz, loop, cookie);
    serverClasses.add(sc);
    // The thread is started by the first registration, so an empty list before then does not end
    // the process.
    if (!instance.shutdownThread.isAlive())
    {
      instance.shutdownThread.start();
    }
  }

  synchronized void release(Object object)
  {
    if (object == null)
    {
      throw new IllegalArgumentException();
    }
    ServerClass sc = findServerClass(object);
    if (sc == null)
    {
      logger.error("There is no id for server class: " + object.getClass());
    } else
    {
      sc.releaseRef();
    }
  }

  synchronized void acquire(Object object)
  {
    if (object == null)
    {
      throw new IllegalArgumentException();
    }
    ServerClass sc = findServerClass(object);
    if (sc == null)
    {
      logger.error("There is no id for server class: " + object.getClass());
    } else
    {
      sc.addRef();
    }
  }

  private ServerClass findServerClass(Object object)
  {
    for (Iterator iter = serverClasses.iterator(); iter.hasNext();)
    {
      ServerClass sc = (ServerClass) iter.next();
      if (sc.matchesClass(object))
      {
        return sc;
      }
    }
    return null;
  }

    private static class ServerClass
    {
        private OleMessageLoop loop;
        private long cookie;
        private Class clazz;
        private long refCount = 0;
        private Timer shutdownTimer;
        private boolean revoked = false;

        ServerClass(Class aClass, OleMessageLoop loop, long cookie)
        {
            this.clazz = aClass;
            this.loop = loop;
            this.cookie = cookie;
        }

        /**
         * Attempts to shutdown the factory object and remove it from the list of managed objects.
         *
         * @return true if the factory object was revoked and therefore could be removed from the list of managed objects.
         */
        public boolean scheduleShutdownIfIdle()
        {
            // Repeated polls do not reschedule, because a timer is created only while none is
            // pending. Example: ShutdownTimeout=5 gives a 5000 ms delay.
            if (refCount == 0)
            {
                if (shutdownTimeout != null)
                {
                    if (shutdownTimer == null)
                    {
                        shutdownTimer = new Timer();
                        shutdownTimer.schedule(new TimerTask()
                        {
                            public void run()
                            {
                                revokeClassObject();
                            }
                        }, shutdownTimeout.longValue() * 1000);
                        logger.debug("ShutdownTimer scheduled");
                    }
                } else
                {
                    revokeClassObject();
                }
            }
            return revoked;
        }

        /**
         * If this class manages the object of the given class
         *
         * @param object the object of the given class
         * @return true if this class manages the object of the given class
         */
        public boolean matchesClass(Object object)
        {
            // Exact class comparison; instances of subclasses do not match.
            return clazz == object.getClass();
        }

        public void addRef()
        {
            refCount++;
            // A new reference cancels a pending revocation; the next idle poll schedules a fresh
            // timer.
            if (shutdownTimeout != null && shutdownTimer != null)
            {
                shutdownTimer.cancel();
                shutdownTimer = null;
                logger.debug("ShutdownTimer canceled");
            }
        }

        public void releaseRef()
        {
            --refCount;
        }

        private void revokeClassObject()
        {
            try
            {
                // Revocation runs on the message loop thread; revoked is set only if the call
                // returns, otherwise the failure is logged and revoked stays false.
                loop.doInvokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        ComFunctions.coRevokeClassObject(new UInt32(cookie));
                        revoked = true;
                        logger.debug("coRevokeClassObject - Done.");
                    }
                });
            } catch (Exception e)
            {
                logger.error("Failed to stop com server factory: " + cookie, e);
            }
        }
    }
}
