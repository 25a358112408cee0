// Stand-in for Fabric Loader's Knot class loader: child-first for game, mod and stand-in classes, each passed through Mixin.
package standin.loader;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.security.cert.Certificate;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

final class GameClassLoader extends ClassLoader {
    static { registerAsParallelCapable(); }

    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.asm.",
        "kotlin.", "kotlinx.", "okhttp3.", "okio.", "com.google.gson.", "com.google.common.", "org.apache.logging.log4j.", "org.junit.",
        "standin.loader.", "net.fabricmc.loader."};
    private static final String[] CHILD_FIRST = {"net.minecraft.", "com.mojang.", "gg.fenredex.", "gg.essential.", "dev.deftu.",
        "com.terraformersmc.", "net.fabricmc."};

    volatile IMixinTransformer transformer;

    GameClassLoader(ClassLoader parent) {
        super("game", parent);
    }

    static byte[] readClass(String name) throws IOException {
        try (InputStream in = Loader.parent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private boolean isGameClass(String name) {
        for (String prefix : PARENT_FIRST) if (name.startsWith(prefix)) return false;
        for (String prefix : CHILD_FIRST) if (name.startsWith(prefix)) return true;
        URL url = getParent().getResource(name.replace('.', '/') + ".class");
        return url != null && "file".equals(url.getProtocol());
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!isGameClass(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) c = findClass(name);
            if (resolve) resolveClass(c);
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        if (transformer == null) throw new ClassNotFoundException(name + " asked for before Mixin is ready");
        byte[] bytes;
        try {
            bytes = transformer.transformClassBytes(name, name, readClass(name));
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        if (bytes == null) throw new ClassNotFoundException(name);
        int dot = name.lastIndexOf('.');
        if (dot > 0 && getDefinedPackage(name.substring(0, dot)) == null) definePackage(name.substring(0, dot), null, null, null, null, null, null, null);
        return defineClass(name, bytes, 0, bytes.length, new ProtectionDomain(codeSource(name), null, this, null));
    }

    private CodeSource codeSource(String name) {
        String path = name.replace('.', '/') + ".class";
        URL url = getParent().getResource(path);
        if (url == null) return null;
        String s = url.toString();
        try {
            if (s.startsWith("jar:")) return new CodeSource(new URL(s.substring(4, s.indexOf("!/"))), (Certificate[]) null);
            return new CodeSource(new URL(s.substring(0, s.length() - path.length())), (Certificate[]) null);
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
