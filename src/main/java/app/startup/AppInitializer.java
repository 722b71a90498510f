/*
 * Process-wide singleton that reads startup components from a metadata Bundle and creates each one
 * once, dependencies first. discoverInitializers collects every key whose value equals the
 * androidx_startup string and whose class implements Initializer. It then runs initializeComponent
 * on each, sharing one in-progress set. initializeComponent builds an instance through the
 * no-argument constructor, initializes its dependencies recursively, calls create with the
 * application context and caches the result in componentsByClass, so later requests get the same
 * object. Meeting a class again while it is still in progress means the dependencies form a cycle.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;

import androidx.startup.Initializer;
import androidx.startup.R;
import androidx.startup.StartupException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import androidx.tracing.Trace;

public final class AppInitializer {
    public static final Object INSTANCE_LOCK = new Object();
    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads see a
     * fully built instance.
     */
    public static volatile AppInitializer sInstance;
    public final Context appContext;
    public final HashMap<Class<?>, Object> componentsByClass;
    public final HashSet<Class<? extends Initializer<?>>> discoveredInitializers;

    public AppInitializer(Context context) {
        // Keeping the application context stops the singleton from holding on to an Activity.
        this.appContext = context.getApplicationContext();
        this.discoveredInitializers = new HashSet();
        this.componentsByClass = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        // The outer check avoids locking once the instance exists. The inner check stops two
        // racing threads from both creating one. Only the first caller's context is used.
        if (sInstance == null) {
            synchronized (INSTANCE_LOCK) {
                if (sInstance == null) {
                    sInstance = new AppInitializer(context);
                }
            }
        }
        return sInstance;
    }

    public final void discoverInitializers(Bundle bundle) {
        String startup = this.appContext.getString(R.string.androidx_startup);
        if (bundle != null) {
            try {
                // One set is shared by the whole walk, so a cycle is found even when it spans
                // several levels of dependencies.
                HashSet initializing = new HashSet();
                for (String key : bundle.keySet()) {
                    if (startup.equals(bundle.getString(key, null))) {
                        // A missing class is rethrown as StartupException.
                        Class<?> cls = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(cls)) {
                            // Keys whose class does not implement Initializer are skipped without
                            // error.
                            this.discoveredInitializers.add((Class<? extends Initializer<?>>) cls);
                        }
                    }
                }
                Iterator<Class<? extends Initializer<?>>> it = this.discoveredInitializers.iterator();
                while (it.hasNext()) {
                    initializeComponent(it.next(), initializing);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }
    }

    /**
     * The method is synchronized on the instance, and recursive calls re-enter the same monitor.
     */
    public final synchronized <T> T initializeComponent(Class<? extends Initializer<?>> cls, Set<Class<?>> initializing) {
        T t;
        boolean isTracingEnabled = Trace.isEnabled();
        try {
            if (isTracingEnabled) {
                Trace.beginSection(cls.getSimpleName());
            }
            // Example: A depends on B and B depends on A. A is added, then B, then B asks for A,
            // which is already in the set and throws. The exception reaches the caller wrapped in
            // StartupException.
            if (initializing.contains(cls)) {
                throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", cls.getName()));
            }
            if (!this.componentsByClass.containsKey(cls)) {
                initializing.add(cls);
                try {
                    Initializer<?> initializer = cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    List<Class<? extends Initializer<?>>> dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        for (Class dependency : dependencies) {
                            // Dependencies that are already built are skipped. The others are
                            // built in list order before create runs.
                            if (!this.componentsByClass.containsKey(dependency)) {
                                initializeComponent(dependency, initializing);
                            }
                        }
                    }
                    t = (T) initializer.create(this.appContext);
                    // The class leaves the in-progress set only after create succeeds.
                    initializing.remove(cls);
                    this.componentsByClass.put(cls, t);
                } catch (Throwable th) {
                    // Every failure, including reflection errors and nested StartupExceptions, is
                    // wrapped again here.
                    throw new StartupException(th);
                }
            } else {
                // A cached component is returned without calling create again.
                t = (T) this.componentsByClass.get(cls);
            }
            return t;
        } finally {
            Trace.endSection();
        }
    }
}
