/*
 * Tests HabilitacaoUtil.validaCNH: eleven digits with matching check digits pass, while a wrong
 * check digit, all digits equal, ten digits or an empty string fail.
 */
package br.org.galnonix.ici.icilibrary.controller.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HabilitacaoUtilTest {

    @Test
    public void cnhComDigitosCorretosPassaEAsDemaisNao() {
        assertTrue(HabilitacaoUtil.validaCNH("12345678900"));
        // Differs from the valid number only in its last check digit.
        assertFalse(HabilitacaoUtil.validaCNH("12345678901"));
        // Every digit the same is rejected even though the input has the right length.
        assertFalse(HabilitacaoUtil.validaCNH("11111111111"));
        assertFalse(HabilitacaoUtil.validaCNH("1234567890"));
    }

    @Test
    public void cnhEmBrancoNaoPassa() {
        assertFalse(HabilitacaoUtil.validaCNH(""));
    }
}
