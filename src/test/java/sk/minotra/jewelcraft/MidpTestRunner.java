/*
 * Lets Robolectric build each test method's class loader configuration, then copies it field by
 * field into a subclass that differs only in also claiming the javax.microedition classes for the
 * sandbox loader.
 */
package sk.minotra.jewelcraft;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.MethodRef;

/**
 * Robolectric's runner, with the MIDP layer loaded inside the sandbox. Robolectric leaves every
 * javax package to the system class loader, where javax.microedition would meet Android classes
 * that are not the sandbox's.
 */
public class MidpTestRunner extends RobolectricTestRunner {

    public MidpTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Called for each test method; the configuration Robolectric would use is wrapped, not
        // replaced.
        return new MidpConfiguration(super.createClassLoaderConfig(method));
    }

    private static class MidpConfiguration extends InstrumentationConfiguration {

        /** Takes over the settings that Robolectric worked out. */
        MidpConfiguration(InstrumentationConfiguration config) {
            // The super constructor needs arguments, so it gets empty collections and null; the
            // reflective copy below overwrites every instance field they set.
            super(Collections.<String, String>emptyMap(), Collections.<MethodRef>emptyList(), Collections.<String>emptyList(),
                    Collections.<String>emptyList(), Collections.<String>emptyList(), Collections.<String>emptyList(),
                    Collections.<String>emptyList(), Collections.<String>emptyList(), null);
            try {
                // Only fields declared by InstrumentationConfiguration itself are copied, and
                // static ones are skipped as they belong to the class, not to either object.
                for (Field field : InstrumentationConfiguration.class.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(this, field.get(config));
                    }
                }
            } catch (IllegalAccessException e) {
                // Turned into an unchecked exception so the constructor needs no throws clause.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public boolean shouldAcquire(String name) {
            // The trailing dot limits the match to packages under javax.microedition; every other
            // name is decided by Robolectric's own rules.
            return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
        }
    }
}
