package com.dortarix.englishforkids;

/**
 * Test-only application: the same Globals, without the integrity check that ends the process, so
 * tests can open the screens behind it.
 */
public class TestGlobals extends Globals {

    @Override
    protected void checkAppIntegrity() {
    }
}
