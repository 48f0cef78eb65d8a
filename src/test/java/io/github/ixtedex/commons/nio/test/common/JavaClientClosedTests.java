package io.github.ixtedex.commons.nio.test.common;

/**
 * The client close suite on java.nio.
 */
public class JavaClientClosedTests extends ClientClosedTests {
}
