/*
 * Robolectric tests of the input masks. Each test attaches one watcher to a plain EditText and
 * checks the text the watcher leaves after each input.
 */
package br.org.galnonix.ici.icilibrary.ui.fragment.watcher;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MascarasTest {
    private EditText campo;

    @Before
    public void setUp() {
        campo = new EditText(RuntimeEnvironment.getApplication());
    }

    /**
     * setText fires the attached watcher, which may rewrite the field, so the result is read back
     * from the field.
     */
    private String digitar(String texto) {
        campo.setText(texto);
        return campo.getText().toString();
    }

    @Test
    public void cpfValidoEhMascaradoEInvalidoFicaSemMascara() {
        campo.addTextChangedListener(new CpfCnpjMask(null, campo));
        assertEquals("529.982.247-25", digitar("52998224725"));
        // One check digit off gives an invalid CPF, which stays as typed. A formatted run of
        // repeated digits comes back stripped of its dots and hyphen but unmasked.
        assertEquals("52998224724", digitar("52998224724"));
        assertEquals("11111111111", digitar("111.111.111-11"));
    }

    @Test
    public void cnpjValidoEhMascaradoEInvalidoFicaSemMascara() {
        campo.addTextChangedListener(new CpfCnpjMask(null, campo));
        assertEquals("11.222.333/0001-81", digitar("11222333000181"));
        assertEquals("11222333000182", digitar("11222333000182"));
    }

    @Test
    public void cepCompletoRecebeHifen() {
        campo.addTextChangedListener(new CepMask(campo));
        // Seven digits stay bare; the hyphen only comes with the eighth.
        assertEquals("8000000", digitar("8000000"));
        assertEquals("80000-000", digitar("80000000"));
    }

    @Test
    public void dataCompletaRecebeBarras() {
        campo.addTextChangedListener(new DataMask(campo));
        assertEquals("31/12/2020", digitar("31122020"));
    }

    @Test
    public void horaRecebeMinutosESegundos() {
        campo.addTextChangedListener(new HoraMask(campo));
        assertEquals("12:34", digitar("1234"));
        // Appending fires the watcher again, which is expected to add the seconds after another
        // colon.
        campo.append("56");
        assertEquals("12:34:56", campo.getText().toString());
    }
}
