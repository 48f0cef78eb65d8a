package io.github.ixtedex.commons.nio.test.common;

/**
 * The server close suite on java.nio.
 */
public class JavaServerClosedTests extends ServerClosedTests {
}
