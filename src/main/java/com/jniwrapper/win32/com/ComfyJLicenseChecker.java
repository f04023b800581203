/*
 * Finds license files for the product next to the native library and on the classpath, checks each
 * one, and lets construction finish only when one passes. The constructor runs checkLicense until
 * a check succeeds; the static licenseChecked flag records success. checkLicense reads each
 * candidate with readLines, fills the nested license class through populate, and calls validate to
 * check signature, version, product and platform before it checks expiry. Once a usable license is
 * found, a reflective read of a version field on a parameter class must give a number of at least
 * 3. Each failure is thrown as a private unchecked exception whose constructor prints a message as
 * soon as it is built.
 */
package com.jniwrapper.win32.com;

import com.jniwrapper.FunctionExecutionException;
import com.jniwrapper.Library;
import com.jniwrapper.LibraryLoader;
import com.jniwrapper.LibraryNotFoundException;
import com.jniwrapper.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.URL;
import java.security.AccessController;
import java.security.MessageDigest;
import java.security.PrivilegedAction;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public final class ComfyJLicenseChecker
{
    /**
     * Holds the candidate parsed most recently; after a successful check this is the license that
     * passed, and getLicenseType reads from it.
     */
    private static ComfyJLicense license = null;
    /**
     * Set to true only once a valid, unexpired license is found; every later construction then
     * skips checking.
     */
    private static boolean licenseChecked = false;

    public ComfyJLicenseChecker()
    {
        // A missing, invalid or expired license throws out of the constructor before the flag is
        // set, so the next construction checks again.
        if (!licenseChecked)
        {
            checkLicense();
        }
    }

    public String getLicenseType()
    {
        // Reads the static license, so it depends on an earlier check having parsed a candidate;
        // until then the field is null.
        return license.getLicenseType();
    }

    private final void checkLicense()
    {
        String[] lines = null;
        List warnings = new ArrayList();
        try
        {
            // The native library's folder serves as the license folder; if the library is missing,
            // LibraryNotFoundException is thrown and the catch below rethrows it unchanged.
            LibraryLoader libraryLoader = Library.getDefaultLibraryLoader();
            if (libraryLoader.findLibrary(Library.NATIVE_CODE) == null)
            {
                throw new LibraryNotFoundException("Unable to find JNIWrapper native library.");
            }

            File licenseFolder = libraryLoader.findLibrary(Library.NATIVE_CODE).getParentFile();
            boolean hasValidLicense = false;
            boolean hasExpiredLicense = false;
            final String resourcePath = "META-INF/comfyj.lic";
            // Every copy of the resource visible to the loader's class loader is gathered as a
            // URL, so several jars can each supply one. Classpath candidates come before folder
            // files, and the first valid, unexpired one wins.
            Enumeration resources = libraryLoader.getClass().getClassLoader().getResources("META-INF/comfyj.lic");

            List licenses = new ArrayList();
            while (resources.hasMoreElements())
            {
                licenses.add((URL)resources.nextElement());
            }

            final File licenseFile = new File(licenseFolder, "comfyj.lic");
            // Accepts any entry whose lowercased absolute path contains the lowercased expected
            // path, so case is ignored and a name with an added suffix such as .bak also matches.
            File[] dirFiles = licenseFolder.listFiles(
                    new FileFilter()
                    {
                        public boolean accept(File pathname)
                        {
                            return pathname.getAbsolutePath().
                                    toLowerCase().
                                    indexOf(licenseFile.getAbsolutePath().
                                            toLowerCase()) != -1;

                        }
                    }
                );
            for (int i = 0; i < dirFiles.length; ++i)
            {
                licenses.add(dirFiles[i]);
            }

            // Each candidate is read and checked in its own try, so an unreadable, short or
            // malformed file is skipped silently and adds no warning.
            for (int i = 0; i < licenses.size(); i++)
            {
                try
                {
                    InputStream licenseInputStream = null;
                    Object o = licenses.get(i);
                    if (o instanceof File)
                    {
                        File file = (File)o;
                        licenseInputStream = new FileInputStream(file);
                    }
                    else if (o instanceof URL)
                    {
                        licenseInputStream = ((URL)o).openStream();
                    }
                    lines = readLines(licenseInputStream);
                    licenseInputStream.close();
                    // A new object is created for each candidate and stored in the static field,
                    // so a rejected candidate stays there if no later one passes.
                    license = new ComfyJLicense();
                    license.populate(lines);
                    int status = license.validate();
                    // Status 0 means signature, version, product and platform all passed, and
                    // expiry is judged separately. Trace: an expired valid file followed by a
                    // valid unexpired one resets the expired flag and stops the loop, while an
                    // expired valid file followed only by invalid ones leaves both flags true.
                    if (status == 0)
                    {
                        hasValidLicense = true;
                        if (!license.isExpired())
                        {
                            hasExpiredLicense = false;
                            warnings.add(o + " - valid");
                            break;
                        }
                        else
                        {
                            hasExpiredLicense = true;
                            warnings.add(o + " - expired");
                        }
                    }
                    else
                    {
                        // Status codes 1 to 4 from validate index this array; slot 0 goes unused
                        // because status 0 never reaches this branch, and the catch turns any
                        // other code into its number.
                        String[] messages = new String[]{null, "signature", "version", "product", "OS"};
                        String reason = "";
                        try
                        {
                            reason = messages[status];
                        }
                        catch (IndexOutOfBoundsException e)
                        {
                            reason += status;
                        }
                        warnings.add(o + " - not valid " + reason);
                    }
                }
                catch (Exception e)
                {
                }
            }

            // A valid but expired license is reported as expired, and a valid unexpired one goes
            // on to the version check. When no candidate was valid, control falls through to the
            // not-found exception below.
            if (hasValidLicense)
            {
                if (hasExpiredLicense)
                {
                    throw new LicenseExpiredException(licenseFolder, warnings);
                }
                else
                {
                    licenseChecked = true;
                    // Reads the static field V of the parameter class by reflection inside a
                    // privileged block, so it runs with this class's own permissions; any failure
                    // returns null.
                    Object jniwrapperVersion = AccessController.doPrivileged(new PrivilegedAction()
                    {
                        public Object run()
                        {
                            try
                            {
                                // The loaded class is cached in the static field, so later calls
                                // reuse it.
                                if (parameterClass == null)
                                {
                                    parameterClass = loadClass("com.jniwrapper.Parameter");
                                }
                                Field field = parameterClass.getDeclaredField("V");
                                field.setAccessible(true);
                                return field.get(null);
                            }
                            catch (Exception e)
                            {
                                return null;
                            }
                        }
                    });

                    if (jniwrapperVersion != null)
                    {
                        try
                        {
                            // The field's string form must parse as a number of at least 3: "3.2"
                            // returns, while "2.9", a non-numeric value or a null field throws the
                            // obsolete-version exception.
                            double version = Double.parseDouble(jniwrapperVersion.toString());
                            if (version >= 3.)
                            {
                                return;
                            }
                            else
                            {
                                throw new ObsoleteJNIWrpperVersion();
                            }
                        }
                        catch (NumberFormatException e)
                        {
                            throw new ObsoleteJNIWrpperVersion();
                        }
                    }
                    else
                    {
                        throw new ObsoleteJNIWrpperVersion();
                    }
                }
            }

            // Reached whenever no candidate passed validation, including when no candidate was
            // found.
            throw new LicenseNotFoundException(licenseFolder, warnings);
        }
        catch (LicenseNotFoundException e)
        {
            // The listed exception types pass through unchanged; any other exception from the
            // steps above is wrapped in GeneralException, which prints its message.
            throw e;
        }
        catch (LicenseExpiredException e)
        {
            throw e;
        }
        catch (LibraryNotFoundException e)
        {
            throw e;
        }
        catch (ObsoleteJNIWrpperVersion e)
        {
            throw e;
        }
        catch (Exception e)
        {
            if (e instanceof ObsoleteJNIWrpperVersion)
            {
                throw (ObsoleteJNIWrpperVersion)e;
            }
            else
            {
                throw new GeneralException(e);
            }
        }
    }

    /**
     * Decodes the stream as UTF-8 and returns every line in order, without line terminators; an
     * empty stream gives an empty array. The reader is not closed here; the caller closes the
     * stream.
     */
    static final String[] readLines(InputStream fis) throws IOException,
                                                            FileNotFoundException
    {

        BufferedReader f = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
        String line;
        List list = new ArrayList();

        while ((line = f.readLine()) != null)
        {
            list.add(line);
        }

        String[] lines = (String[])list.toArray(new String[list.size()]);
        return lines;
    }

    /**
     * Prints nothing when the folder is null; when there are warnings, they appear in list form,
     * for example "[file - expired]".
     */
    private static void printLicenseError(String error, File licenseFolder, List warnings)
    {
        String details = "";
        if (warnings.size() > 0)
        {
            details = "\nChecked licenses: " + warnings;
        }
        if (licenseFolder != null)
        {
            System.out.println(error + details + "\nA valid ComfyJ license file is expected in the following folder: " + licenseFolder);
        }
    }

    /**
     * Each of these exception classes prints its message while it is constructed, so the output
     * appears at the point of throw, before any handler runs.
     */
    private static final class LicenseExpiredException extends FunctionExecutionException
    {
        public LicenseExpiredException(File licenseFolder, List warnings)
        {
            reportLicenseError("Your ComfyJ license has expired.", licenseFolder, warnings);
        }
    }

    private static final class LicenseNotFoundException extends FunctionExecutionException
    {
        public LicenseNotFoundException(File lincenseFolder, List warnings)
        {
            reportLicenseError("ComfyJ license not found.", lincenseFolder, warnings);
        }
    }

    private static final class GeneralException extends FunctionExecutionException
    {
        public GeneralException(Exception e)
        {
            System.out.println("Unable to initialize ComfyJ because of the following error: " + e.getMessage());
        }
    }

    private static final class ObsoleteJNIWrpperVersion extends FunctionExecutionException
    {
        public ObsoleteJNIWrpperVersion()
        {
            System.out.println("Obsolete version of JNIWrapper is not supported.");
        }
    }

    /**
     * Holds one parsed license file: populate fills the fields from lines, validate checks the
     * signature and then version, product and platform, and isExpired checks the date.
     */
    private final static class ComfyJLicense
    {
        protected final boolean isComfyJProduct()
        {
            // Accepts any product line ending with the suffix, so text may come before it.
            String product = this.getProduct();
            if (product != null)
                return product.endsWith("ComfyJ");
            else
                return false;
        }

        /**
         * The logger is created for the outer class, which loadClass loads and caches in
         * loggerClass on first use.
         */
        private static final Logger logger = Logger.getInstance(loggerClass == null ?
                                                                 (loggerClass = loadClass("com.jniwrapper.win32.com.ComfyJLicenseChecker")) :
                                                                 loggerClass);

        /**
         * Parses day-month-year with an English locale; this one shared instance is used by
         * isExpired.
         */
        public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        /**
         * Fixed constants used only by verifySignature.
         */
        private static final BigInteger g = new BigInteger("33851717214292305582010417393402727812830176472733550790920844148355988054130010499992971193003524512509240474673101724848384");
        private static final BigInteger p = new BigInteger("34051811835788252902797885733156696286414897221750775263783399829125079614056933876807669964513495918712211128108375406963673");
        private static final BigInteger y = new BigInteger("25667112684517379948185296389386925307782598673250742557116530456931377273936147127185145251019629808481495879454212767959902");
        private static final BigInteger one = new BigInteger("1");
        private static final BigInteger zero = new BigInteger("0");

        ComfyJLicense()
        {
        }

        private String product = null;
        private String version = null;
        private String licensee = null;
        private String company = null;
        private String email = null;
        private String expiry = null;
        private String serialNumber = null;
        private String licenseType = null;
        private String platforms = null;
        private BigInteger signatureR = null;
        private BigInteger signatureS = null;

        final String getProduct()
        {
            return product;
        }

        final void setProduct(String product)
        {
            this.product = product;
        }

        final String getVersion()
        {
            return version;
        }

        final void setVersion(String version)
        {
            this.version = version;
        }


        final String getCompany()
        {
            return company;
        }

        final void setCompany(String company)
        {
            this.company = company;
        }

        final String getEmail()
        {
            return email;
        }

        final void setEmail(String email)
        {
            this.email = email;
        }

        final String getExpiry()
        {
            return expiry;
        }

        final void setExpiry(String expiry)
        {
            this.expiry = expiry;
        }

        final boolean isExpired()
        {
            // The "NEVER" match is exact and case-sensitive. Otherwise the date parses to midnight
            // at the start of that day in the default time zone, so a license counts as expired
            // for its whole stated day, and unparsable text counts as expired.
            if ("NEVER".equals(getExpiry()))
            {
                return false;
            }
            try
            {
                return (dateFormat.parse(getExpiry()).getTime() < System.currentTimeMillis());
            }
            catch (ParseException e)
            {
                return true;
            }
        }

        final String getPlatforms()
        {
            return platforms;
        }

        final void setPlatforms(String platforms)
        {
            this.platforms = platforms;
        }

        final String getLicensee()
        {
            return licensee;
        }

        final void setLicensee(String licensee)
        {
            this.licensee = licensee;
        }

        final String getSerialNumber()
        {
            return serialNumber;
        }

        final void setSerialNumber(String serialNumber)
        {
            this.serialNumber = serialNumber;
        }

        final String getLicenseType()
        {
            return licenseType;
        }

        final void setLicenseType(String licenseType)
        {
            this.licenseType = licenseType;
        }

        final BigInteger getSignatureR()
        {
            return signatureR;
        }

        final BigInteger getSignatureS()
        {
            return signatureS;
        }

        private final void setSignatureR(BigInteger r)
        {
            signatureR = r;
        }

        private final void setSignatureS(BigInteger s)
        {
            signatureS = s;
        }

        /**
         * Joins expiry, company, email and serial number, each stripped to letters and digits,
         * with the first character of the license type left unchanged. An empty type line makes
         * charAt throw, and computeHash turns that into a RuntimeException.
         */
        private final String buildKeyString()
        {
            String k = stripNonAlphanumeric(getExpiry()) +
                    stripNonAlphanumeric(getCompany()) +
                    stripNonAlphanumeric(getEmail()) +
                    getLicenseType().charAt(0) +
                    stripNonAlphanumeric(getSerialNumber());
            return k;
        }

        /**
         * Expects at least 11 lines in this fixed order; fewer throw
         * ArrayIndexOutOfBoundsException, and extra lines are ignored. The two signature lines are
         * base-36 numbers, since Character.MAX_RADIX is 36, and a bad digit throws
         * NumberFormatException.
         */
        final void populate(String[] lines)
        {
            int i = 0;
            setLicensee(lines[i++]);
            setCompany(lines[i++]);
            setEmail(lines[i++]);
            setExpiry(lines[i++]);
            setLicenseType(lines[i++]);
            setSerialNumber(lines[i++]);
            setPlatforms(lines[i++]);
            setSignatureR(new BigInteger(lines[i++], Character.MAX_RADIX));
            setSignatureS(new BigInteger(lines[i++], Character.MAX_RADIX));
            setVersion(lines[i++]);
            setProduct(lines[i]);
        }

        private final String stripNonAlphanumeric(String src)
        {
            // Keeps only characters that Character.isLetterOrDigit accepts, including non-ASCII
            // letters; for example "a.b-c 1" becomes "abc1".
            char[] srcChars = src.toCharArray();
            StringBuffer buff = new StringBuffer(srcChars.length);
            for (int i = 0; i < srcChars.length; i++)
            {
                char c = srcChars[i];
                if (Character.isLetterOrDigit(c))
                {
                    buff.append(c);
                }
            }
            return buff.toString();
        }

        final BigInteger getHash()
        {
            return computeHash(true);
        }

        final BigInteger computeHash(boolean pad)
        {
            try
            {
                // "SHA" names SHA-1 in the standard Java providers, so the digest is 20 bytes. The
                // fields are fed in this order with expiry last through digest, so reordering them
                // would change every hash.
                MessageDigest md = MessageDigest.getInstance("SHA");

                md.update(getCompany().getBytes("UTF-8"));
                md.update(getEmail().getBytes("UTF-8"));
                md.update(getLicensee().getBytes("UTF-8"));
                md.update(getLicenseType().getBytes("UTF-8"));
                md.update(getSerialNumber().getBytes("UTF-8"));
                md.update(getPlatforms().getBytes("UTF-8"));
                md.update(getVersion().getBytes("UTF-8"));
                md.update(getProduct().getBytes("UTF-8"));

                byte[] digestBytes = md.digest(getExpiry().getBytes("UTF-8"));
                byte[] keyBytes = buildKeyString().getBytes("UTF-8");

                // Digest followed by the key string, zero-padded to a fixed length
                byte[] res = new byte[50];

                // The 20-byte digest fills the start of the buffer, followed by at most 30 key
                // bytes, cut off if the key is longer. A 12-byte key, for example, leaves 18
                // trailing zero bytes, and reading the buffer as an unsigned magnitude keeps the
                // result non-negative.
                System.arraycopy(digestBytes, 0, res, 0, digestBytes.length);
                System.arraycopy(keyBytes, 0, res, digestBytes.length, Math.min(res.length - digestBytes.length,
                                                                                keyBytes.length));

                return new BigInteger(1, res);

            }
            catch (Exception e)
            {
                // Logs the error, then rethrows it unchecked with only the original's text, which
                // the candidate loop's catch then skips.
                logger.error("", e);
                throw new RuntimeException(e.toString());
            }
        }

        final int validate()
        {
            // The first failing check decides the code: 1 for the signature, 2 when the version
            // line is not exactly "Version: 2.x", 3 for the product, and 4 for the platform.
            if (!verifySignature())
            {
                return 1;
            }

            if (!"Version: 2.x".equals(getVersion()))
            {
                return 2;
            }

            if (!isComfyJProduct())
            {
                return 3;
            }

            String platform = "";
            // An os.name that neither starts with "Windows" nor equals "Linux" throws; the
            // candidate loop swallows that, so such a system never finds a valid license.
            String os = System.getProperty("os.name");
            if (os.startsWith("Windows"))
            {
                platform = "win32";
            }
            else if (os.equals("Linux"))
            {
                platform = "linux";
            }
            else
            {
                throw new UnsupportedOperationException("Unknown os.name: " + os);
            }

            String arch = System.getProperty("os.arch");
            // amd64 and x86_64 become x64, and names ending in 86, such as i386, become x86; any
            // other name is kept as reported.
            if (arch.equals("amd64") || arch.equals("x86_64"))
            {
                arch = "x64";
            }
            else if (arch.endsWith("86"))
            {
                arch = "x86";
            }

            platform += "/" + arch;

            String supported_platforms = getPlatforms();
            // The match is a substring test: Windows on amd64 gives "win32/x64", which matches a
            // platforms line "win32/x86,win32/x64".
            boolean match = supported_platforms.indexOf(platform) != -1;

            if (!match)
            {
                return 4;
            }

            return 0;
        }

        // Checks y^r * r^s mod p against g^hash mod p
        final boolean verifySignature()
        {
            BigInteger r = getSignatureR();
            BigInteger s = getSignatureS();
            BigInteger v = getHash();
            BigInteger p_minus_one = p.subtract(one);

            // Rejects any value outside the range from 0 up to, but not including, p-1 before
            // doing any exponentiation; the hash comes from unsigned bytes, so it is never
            // negative.
            if (v.compareTo(zero) < 0 || v.compareTo(p_minus_one) >= 0
                || r.compareTo(zero) < 0 || r.compareTo(p_minus_one) >= 0
                || s.compareTo(zero) < 0 || s.compareTo(p_minus_one) >= 0)
            {
                return false;
            }

            // Both sides are reduced mod p and compared by value, and a change to any hashed field
            // changes v and therefore u.
            BigInteger w = y.modPow(r, p).multiply(r.modPow(s, p)).mod(p);
            BigInteger u = g.modPow(v, p);

            return w.equals(u);
        }
    }

    private static void reportLicenseError(String msg, File file, List warnings)
    {
        printLicenseError(msg, file, warnings);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, an Error that the catch (Exception)
     * handlers in checkLicense and the privileged block do not catch.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Caches filled on first use: the privileged block sets parameterClass and the logger
     * initialiser sets loggerClass.
     */
    static Class parameterClass;
    static Class loggerClass;
}
