/*
 * Tests the BairroModel neighbourhood cache in the DataBaseICI database. Entries are stored per
 * state and city. The test shows that state and city match regardless of case, accented letters
 * included, and that a second insert for the same city replaces the first instead of adding to it.
 */
package br.org.galnonix.ici.icilibrary.model.endereco;

import static org.junit.Assert.assertEquals;

import br.org.galnonix.ici.icilibrary.controller.util.Constants;
import br.org.galnonix.ici.icilibrary.model.database.DataBaseICI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BairroModelTest {

    private static BairroModel bairro(long codigo, String nome) {
        // Only the code and name matter here; the last two constructor arguments are passed as
        // null.
        return new BairroModel(codigo, nome, null, null);
    }

    @Test
    public void cacheDeBairrosFuncionaComCidadeAcentuada() throws Exception {
        Constants.activity = RuntimeEnvironment.getApplication();
        // The context is set and the database started before any insert.
        new DataBaseICI(Constants.activity).startDatabase();

        // Lower-case state sc here and upper-case SC below must refer to the same city.
        BairroModel.insert(Arrays.asList(bairro(1, "Centro"), bairro(2, "Kobrasol")), "sc", "São José", null);
        // A segunda carga substitui a primeira (sem repetir a chave CODIGO).
        BairroModel.insert(Arrays.asList(bairro(1, "Centro"), bairro(3, "Barreiros")), "SC", "São José", null);

        // Two entries, not three: Kobrasol from the first load is gone, and Barreiros comes first.
        List<BairroModel> lista = BairroModel.getBairrosList("SC", "são josé");
        assertEquals(2, lista.size());
        assertEquals("Barreiros", lista.get(0).Nome);
        assertEquals(0, BairroModel.getBairrosList("SC", "Palhoça").size());
    }
}
