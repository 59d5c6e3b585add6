/*
 * before saves the current System.out and installs a stream that discards every byte; after
 * restores the saved stream, and JUnit runs it even when the test fails.
 */
package testing;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.rules.ExternalResource;

/** Silences System.out (the generators print every question) for the length of a test. */
public class SilentOutput extends ExternalResource {
    private PrintStream out;

    @Override
    protected void before() {
        out = System.out;
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));
    }

    @Override
    protected void after() {
        System.setOut(out);
    }
}
