/*
 * Tests ManagerClient's registry of implementations keyed by interface. A class registered by name
 * does not have to implement the interface. The returned proxy calls the method with the same
 * signature, lets that method's own exceptions through unwrapped, and reports a method the class
 * lacks as an UndeclaredThrowableException. For Shop, which is never registered, getManager is
 * expected to find ShopTest.
 */
package com.common.common.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.UndeclaredThrowableException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManagerClientTest {

    public interface Greeter {
        String greet(String name);

        int count();
    }

    /** Answers Greeter's greet without implementing Greeter, and lacks count. */
    public static class PlainGreeter {
        public String greet(String name) {
            if (name.isEmpty()) throw new IllegalStateException("no name");
            return "hello " + name;
        }
    }

    public interface Shop {
        String open();
    }

    public static class ShopTest implements Shop {
        public String open() {
            return "test shop";
        }
    }

    @Test
    public void aRegisteredClassAnswersThroughTheInterfaceUntilUnregistered() {
        ManagerClient.registerManager(Greeter.class, PlainGreeter.class.getName());
        Greeter greeter = ManagerClient.getManager(Greeter.class);
        assertEquals("hello ann", greeter.greet("ann"));
        assertThrows(IllegalStateException.class, () -> greeter.greet(""));
        assertTrue(assertThrows(UndeclaredThrowableException.class, greeter::count).getCause() instanceof NoSuchMethodException);

        ManagerClient.unregisterManager(Greeter.class);
        // Once unregistered, a lookup throws IllegalArgumentException rather than returning null.
        assertThrows(IllegalArgumentException.class, () -> ManagerClient.getManager(Greeter.class));
    }

    @Test
    public void anUnregisteredInterfaceFallsBackToItsTestClass() {
        assertEquals("test shop", ManagerClient.getManager(Shop.class).open());
        // Passing an implementation class instead of an interface is rejected.
        assertThrows(IllegalArgumentException.class, () -> ManagerClient.getManager(ShopTest.class));
    }
}
