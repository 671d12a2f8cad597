/*
 * Runs EnderecoTask postal-code lookups through Servidor.executar with the licence code the app
 * sends. A known code yields an EnderecoModel with street, district, city and code filled in; an
 * unknown code yields null.
 */
package br.org.galnonix.ici.icilibrary.controller.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.org.galnonix.ici.educacao.controller.task.Servidor;
import br.org.galnonix.ici.icilibrary.model.endereco.EnderecoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnderecoTaskTest {
    /* The licence code the app sends (MapaBaseFragmentEducacao) */
    private static final String LICENCA = "YOUR_LICENSE_CODE";

    @Before
    public void setUp() throws Exception {
        // Servidor is started before each test, as both lookups go through it.
        Servidor.iniciar();
    }

    @Test
    public void cepConhecidoTrazOEndereco() throws Exception {
        EnderecoModel endereco = (EnderecoModel) Servidor.executar(h -> new EnderecoTask(h, EnderecoTask.BUSCA_CEP, "80020310", LICENCA));
        assertEquals("XV de Novembro", endereco.Logradouro);
        assertEquals("Centro", endereco.Bairro.Nome);
        assertEquals("Curitiba", endereco.Cidade);
        assertEquals("80020310", endereco.CEP);
    }

    @Test
    public void cepDesconhecidoNaoTrazEndereco() throws Exception {
        // An unknown code is expected to give a null result, not an empty model or an exception.
        assertNull(Servidor.executar(h -> new EnderecoTask(h, EnderecoTask.BUSCA_CEP, "80020999", LICENCA)));
    }
}
