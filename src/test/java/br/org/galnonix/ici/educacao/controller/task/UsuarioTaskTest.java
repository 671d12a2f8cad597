/*
 * Tests UsuarioTask against the stub server through Servidor: a participant login, a
 * wrong-password login, and a save of labour data read back through the profile lookup.
 */
package br.org.galnonix.ici.educacao.controller.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.org.galnonix.ici.EducacaoApp;
import br.org.galnonix.ici.educacao.controller.client.request.usuario.DadosTrabalhistasRequest;
import br.org.galnonix.ici.educacao.controller.client.response.LoginResponse;
import br.org.galnonix.ici.educacao.controller.client.retorno.Retorno;
import br.org.galnonix.ici.educacao.model.Usuario;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UsuarioTaskTest {

    /**
     * Only the server starts here, because each test logs in itself, or deliberately fails to.
     */
    @Before
    public void setUp() throws Exception {
        Servidor.iniciar();
    }

    @Test
    public void loginDoParticipanteTrazOUsuarioDoOrgao() throws Exception {
        LoginResponse response = Servidor.entrar(UsuarioTask.LOGIN_PARTICIPANTE, "ana.souza", "Ana2024ok");
        assertTrue(response.sucesso);
        assertEquals(1, response.entidade.id);
        assertEquals(50, response.entidade.orgao.id);
        // The first registration returned is 123456, the one the enrolment tests use.
        assertEquals("123456", response.entidade.matriculas.get(0).matricula);
    }

    @Test
    public void senhaErradaVoltaComAMensagemDoServidor() throws Exception {
        // The server's own message comes back in descricao with sucesso false.
        LoginResponse response = (LoginResponse) Servidor.executar(h -> new UsuarioTask(UsuarioTask.LOGIN_DOCENTE_SERVIDOR, "carlos.lima", "errada", h));
        assertFalse(response.sucesso);
        assertEquals("Login ou senha inválidos.", response.descricao);
    }

    @Test
    public void dadosTrabalhistasSalvosVoltamNoPerfil() throws Exception {
        Servidor.entrar(UsuarioTask.LOGIN_PARTICIPANTE, "ana.souza", "Ana2024ok");
        DadosTrabalhistasRequest dados = new DadosTrabalhistasRequest();
        dados.participanteId = EducacaoApp.usuario.id;
        dados.rg = "12.345.678-9";
        dados.trabalhaAtualmente = true;
        // The save must succeed before the profile is fetched again.
        assertTrue(((Retorno) Servidor.executar(h -> new UsuarioTask(h, dados))).sucesso);

        // Type 1 asks for the participant profile, where trabalhaAtualmente comes back as
        // trabalha.
        Usuario usuario = Servidor.buscarUsuario(EducacaoApp.usuario.id, 1);
        assertEquals("12.345.678-9", usuario.perfilParticipante.rg);
        assertTrue(usuario.perfilParticipante.trabalha);
    }
}
