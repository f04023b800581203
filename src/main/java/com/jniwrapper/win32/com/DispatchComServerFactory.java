/*
 * Registers Java classes as local COM servers, so one process can serve the classes named on
 * several command lines. main either registers the named classes itself (with -individualJVM) or
 * first offers the arguments to an already running instance over a loopback socket on PORT. Only
 * when no instance answers does it register them and start listening for later requests. Every
 * registration runs on one lazily started OLE message loop, which creates a class factory,
 * registers it under the class's COM_SERVER_CLSID and records the key with ServerManager.
 */
package com.jniwrapper.win32.com;

import com.jniwrapper.UInt32;
import com.jniwrapper.util.Logger;
import com.jniwrapper.win32.automation.IDispatch;
import com.jniwrapper.win32.automation.OleMessageLoop;
import com.jniwrapper.win32.automation.server.IDispatchVTBL;
import com.jniwrapper.win32.com.server.IClassFactoryServer;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.IID;
import com.jniwrapper.win32.com.types.RegCls;

import java.io.File;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This class registers Java dispatch based COM servers in the system.<br> 
 *
 * Each Java COM server class must extend the {@link com.jniwrapper.win32.com.DispatchComServer} class and 
 * declare its CLSID in a public static final <code>COM_SERVER_CLSID</code> field.
 */
public class DispatchComServerFactory
{
    private static final Logger logger = Logger.getInstance(DispatchComServerFactory.class);

    /**
     * Both the listener and later launches use this fixed loopback port to find each other.
     */
    public static final int PORT = 5921;
    /**
     * Flag, matched ignoring case, that makes this process register its classes itself without
     * contacting or starting the socket server.
     */
    public static final String INDIVIDUAL_JVM = "-individualJVM";

    /**
     * Created and started on first use by getMessageLoop, then reused, so every class object is
     * registered through the same loop.
     */
    private static OleMessageLoop messageLoop;

    private DispatchComServerFactory()
    {

    }

    /**
     * A class that is not a DispatchComServer, or lacks a readable CLSID field, raises
     * IllegalArgumentException before any native call; exceptions from the loop step are only
     * logged.
     */
    public void registerComServer(final Class serverClass)
    {
        if (!DispatchComServer.class.isAssignableFrom(serverClass))
        {
            throw new IllegalArgumentException("A Java COM server class should " +
                    "extend the com.jniwrapper.win32.com.DispatchComServer class.");
        }

        final CLSID clsid;
        try
        {
            // getField finds public fields only, so a missing or non-public field both end in the
            // NoSuchFieldException branch; for a static field the argument to get is ignored.
            clsid = (CLSID) serverClass.getField("COM_SERVER_CLSID").get(serverClass);
        }
        catch (NoSuchFieldException e)
        {
            throw new IllegalArgumentException("The COM_SERVER_CLSID field is not specified in the COM server implementation.");
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalArgumentException("The COM_SERVER_CLSID field should be declared as a public static final field.");
        }

        try
        {
            final OleMessageLoop loop = getMessageLoop();
            loop.doInvokeAndWait(new Runnable()
            {
                public void run()
                {
                    IClassFactoryServer localClassFactoryServer = new OurCOMServerClassFactory(serverClass);
                    IClassFactory server = localClassFactoryServer.createIClassFactory();
                    // Registered as a local-server, multiple-use class object; the returned cookie
                    // is stored with the class and its loop, since coRevokeClassObject needs it
                    // later.
                    UInt32 key = ComFunctions.coRegisterClassObject(clsid,
                            server, ClsCtx.LOCAL_SERVER, new RegCls(RegCls.REGCLS_MULTIPLEUSE));
                    ServerManager.getInstance().register(serverClass, loop, key.getValue());
                }
            });
        }
        catch (Exception e)
        {
            logger.error("", e);
        }
    }

    private OleMessageLoop getMessageLoop()
    {
        if (messageLoop == null)
        {
            messageLoop = new OleMessageLoop(false);
            messageLoop.doStart();
        }
        return messageLoop;
    }

    /**
     * Returns true only if a listener accepted the connection and both objects were written; a
     * refused connection means no instance is running, which main treats as the cue to register
     * locally and become the listener.
     */
    private boolean sendArgsToRunningServer(String[] args)
    {
        ObjectOutputStream oos;
        Socket socket;
        try
        {
            // A null host connects to the loopback address, matching the listener bound in
            // startSocketServer.
            socket = new Socket((String)null, PORT);
        }
        catch (IOException e)
        {
            return false;
        }
        try
        {
            // Slot 0 carries this launcher's class path as a -cp argument and the caller's
            // arguments move one place right: for args {A, B} the array sent is {-cp<path>, A, B}.
            String[] sendedArgs = new String[args.length + 1];
            for (int i = 0; i < args.length; i++)
            {
                sendedArgs[i + 1] = args[i];
            }
            sendedArgs[0] = "-cp" + System.getProperty("java.class.path");
            oos = new ObjectOutputStream(socket.getOutputStream());
            oos.writeObject("jniwrap=servers");
            oos.writeObject(sendedArgs);
            oos.close();
        }
        catch (IOException e)
        {
            logger.error("", e);
            try
            {
                socket.close();
            }
            catch (IOException e1)
            {
                ;
            }
            return false;
        }

        return true;
    }

    /**
     * Binds to loopback with a backlog of 50 and hands the socket to a background thread; if
     * binding fails the error is logged and the process serves only the classes it registered
     * itself.
     */
    private void startSocketServer()
    {
        ServerSocket serverSocket = null;
        try
        {
            // only local processes may hand over server classes to load
            serverSocket = new ServerSocket(PORT, 50, InetAddress.getByName(null));
        }
        catch (IOException e)
        {
            logger.error("", e);
            return;
        }
        new SockerServerThread(serverSocket).start();
    }

    /**
     * Arguments are handled in order, so a -cp entry affects only the class names after it;
     * -Embedding, which COM passes when it launches a local server, is skipped.
     */
    private void registerFromArgs(String[] args)
    {
        ClassLoader classLoader = null;
        for (int i = 0; i < args.length; i++)
        {
            String arg = args[i];
            if ("-Embedding".equals(arg))
            {
                continue;
            }
            if (arg.startsWith("-cp"))
            {
                // The text after the -cp prefix is the path list: for -cpa.jar;b.jar the loader
                // gets a.jar and b.jar.
                String classPath = arg.substring(3);
                classLoader = new ClassLoader(classPath);
            }
            else if (INDIVIDUAL_JVM.equalsIgnoreCase(arg))
            {
                ;//skip, handled in main
            }
            else
            {
                Class serverClass = null;
                try
                {
                    // The system class path is tried first; the -cp loader is only a fallback and
                    // must already exist, or a RuntimeException ends processing.
                    serverClass = Class.forName(arg);
                }
                catch (ClassNotFoundException e)
                {
                    if (classLoader == null)
                    {
                        throw new RuntimeException("ClassLoader was not created!");

                    }
                    try
                    {
                        serverClass = classLoader.findClass(arg);
                    }
                    catch (ClassNotFoundException e1)
                    {
                        System.out.println("Error: Class " + arg + " not found in the classpath.\n");
                        printUsageAndExit();
                    }
                }
                // A class that is not a DispatchComServer prints usage and exits the whole
                // process, including any servers already registered in it.
                if (!DispatchComServer.class.isAssignableFrom(serverClass))
                {
                    System.out.println(
                            "Error: A Java COM server class should " +
                                    "extend the com.jniwrapper.win32.com.DispatchComServer class.\n");
                    printUsageAndExit();
                }
                registerComServer(serverClass);
            }
        }
    }

    private static void printUsageAndExit()
    {
        System.out.println("\nExample of usage:\n");
        System.out.println("javaw -cp jniwrap.jar;comfyj.jar;javacomserver.jar com.jniwrapper.win32.com.DispatchComServerFactory ComServer1 ComServer2 ComServer3\n");
        System.out.println("Press <ENTER> to exit...");
        try
        {
            System.in.read();
        }
        catch (IOException e)
        {
            logger.error("", e);
        }
        System.exit(0);
    }

    private static boolean hasIndividualJvmFlag(String[] args)
    {
        for (int i = 0; i < args.length; i++)
        {
            String arg = args[i];
            if (INDIVIDUAL_JVM.equalsIgnoreCase(arg))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * With no arguments the process prints usage and exits. The individual-JVM flag forces local
     * registration; otherwise the arguments are first offered to a running instance, and this
     * process becomes the listener only if that hand-off fails.
     */
    public static void main(String[] args)
    {
        if (args.length == 0)
        {
            printUsageAndExit();
        }
        DispatchComServerFactory factory = new DispatchComServerFactory();
        if (hasIndividualJvmFlag(args))
        {
            factory.registerFromArgs(args);
        }
        else
        {
            if (!factory.sendArgsToRunningServer(args))
            {
                factory.registerFromArgs(args);
                factory.startSocketServer();
            }
        }
    }

    /**
     * Class factory for one server class that registers IDispatch with a vtable bound to this
     * factory; createInstance simply defers to the base class.
     */
    private static class OurCOMServerClassFactory extends IClassFactoryServer
    {
        OurCOMServerClassFactory(Class serverClass)
        {
            super(serverClass);
            registerInterface(IDispatch.class, new IDispatchVTBL(this));
        }

        public void createInstance(IUnknown unkOuter, IID riid, IUnknown comObject) throws ComException
        {
            super.createInstance(unkOuter, riid, comObject);
        }
    }

    /**
     * Serves one loopback connection at a time and registers the classes each request names. An
     * I/O or class-resolution failure in a request is logged and the loop goes on, while a failed
     * accept ends the thread.
     */
    private class SockerServerThread extends Thread
    {
        private ServerSocket serverSocket;
        private Socket clientSocket;

        SockerServerThread(ServerSocket serverSocket)
        {
            this.serverSocket = serverSocket;
        }

        public void run()
        {
            try
            {
                while ((clientSocket = serverSocket.accept()) != null)
                {
                    try
                    {
                        ObjectInputStream ois = new ObjectInputStream(clientSocket.getInputStream())
                        {
                            // a request holds strings only: no other class is loaded or created
                            protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
                            {
                                // Only the String[] descriptor is accepted; the marker string is
                                // read without any class lookup, and any other serialized type is
                                // rejected before it is loaded.
                                if (!String[].class.getName().equals(desc.getName()))
                                {
                                    throw new InvalidClassException(desc.getName(), "not a server argument");
                                }
                                return super.resolveClass(desc);
                            }
                        };
                        if (ois.readObject().equals("jniwrap=servers"))
                        {
                            Object o = ois.readObject();
                            if (o instanceof String[])
                            {
                                String[] args = (String[]) o;
                                for (int i = 0; i < args.length; i++)
                                {
                                    // Any class path the client sent is replaced with this
                                    // process's own java.class.path, so server classes load from
                                    // the running server's path only.
                                    if (args[i].startsWith("-cp"))
                                    {
                                        // server classes load from this server's own class path only
                                        args[i] = "-cp" + System.getProperty("java.class.path");
                                    }
                                }
                                registerFromArgs(args);
                            }
                        }
                    }
                    catch (ClassNotFoundException e)
                    {
                        logger.error("", e);
                    }
                    catch (IOException e)
                    {
                        logger.error("", e);
                    }
                    finally
                    {
                        clientSocket.close();
                    }
                }
            }
            catch (IOException e)
            {
                logger.error("", e);
            }
        }
    }

    private static class ClassLoader extends URLClassLoader
    {
        public ClassLoader(String classPath)
        {
            super(parseClassPath(classPath));
        }

        protected Class findClass(String name) throws ClassNotFoundException
        {
            return super.findClass(name);
        }

        /**
         * Splits on the platform path separator; empty tokens are skipped, each entry becomes a
         * file URL whether or not it exists, and an entry whose URL cannot be formed is dropped
         * silently.
         */
        private static URL[] parseClassPath(String classPath)
        {
            List result = new LinkedList();
            StringTokenizer tokenizer = new StringTokenizer(classPath, System.getProperty("path.separator"));
            while (tokenizer.hasMoreTokens())
            {
                String token = tokenizer.nextToken();
                File file = new File(token);
                try
                {
                    URL url = file.toURL();
                    result.add(url);
                }
                catch (MalformedURLException e)
                {
                    ;
                }
            }
            URL[] urls = new URL[result.size()];
            result.toArray(urls);
            return urls;
        }
    }
}
