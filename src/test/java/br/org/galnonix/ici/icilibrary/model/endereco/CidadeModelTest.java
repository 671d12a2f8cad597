/*
 * Robolectric tests of CidadeModel's per-state city storage. setUp points Constants.activity at
 * the test application and starts the DataBaseICI database on it. Each test then inserts cities
 * under a state code and reads them back by code or by name.
 */
package br.org.galnonix.ici.icilibrary.model.endereco;

import static org.junit.Assert.assertEquals;

import br.org.galnonix.ici.icilibrary.controller.util.Constants;
import br.org.galnonix.ici.icilibrary.model.database.DataBaseICI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CidadeModelTest {

    @Before
    public void setUp() {
        Constants.activity = RuntimeEnvironment.getApplication();
        new DataBaseICI(Constants.activity).startDatabase();
    }

    @Test
    public void cacheDeCidadesFuncionaComUfMinuscula() throws Exception {
        CidadeModel.insert("pr", Arrays.asList(new CidadeModel(1, null, "Curitiba"), new CidadeModel(2, null, "Ponta Grossa")), null);
        // A segunda carga substitui a primeira (sem repetir a chave ID).
        CidadeModel.insert("pr", Arrays.asList(new CidadeModel(1, null, "Curitiba"), new CidadeModel(3, null, "Londrina")), null);

        // The second load for "pr" replaces the first, so only Curitiba (1) and Londrina (3)
        // remain, with Londrina at index 1. Asking with "PR" is expected to reach the same list.
        assertEquals(2, CidadeModel.getCidadeList("pr").size());
        assertEquals("Londrina", CidadeModel.getCidadeList("PR").get(1).nome);
    }

    @Test
    public void cidadeEAchadaPeloNomeGravado() throws Exception {
        CidadeModel.insert("SC", Arrays.asList(new CidadeModel(4, null, "Florianópolis")), null);

        assertEquals(4, CidadeModel.getCidade("Florianópolis").id);
    }
}
