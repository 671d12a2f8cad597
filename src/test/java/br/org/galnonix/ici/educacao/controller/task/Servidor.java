/*
 * Runs app tasks in tests against a StubServer and returns what their handler receives. iniciar
 * starts the server and sets the system properties the app reads for both base URLs, so it must
 * run before any task. executar hands a task built around a new Servidor to GeneralTaskService and
 * waits for postExecuteTask to deliver a result. The other helpers run login, enrolment and user
 * lookup through executar, and entrar also stores the logged-in user in EducacaoApp.usuario.
 */
package br.org.galnonix.ici.educacao.controller.task;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import br.org.galnonix.ici.EducacaoApp;
import br.org.galnonix.ici.educacao.controller.client.request.ParticipanteConfirmarInscricaoRequest;
import br.org.galnonix.ici.educacao.controller.client.response.LoginResponse;
import br.org.galnonix.ici.educacao.controller.client.retorno.Retorno;
import br.org.galnonix.ici.educacao.model.Usuario;
import br.org.galnonix.ici.icilibrary.controller.task.base.AbstractTask;
import br.org.galnonix.ici.icilibrary.controller.task.base.GeneralTaskService;
import br.org.galnonix.ici.icilibrary.controller.task.base.TaskHandler;

import java.util.function.Function;

import stubserver.StubServer;

/**
 * Test helper: starts the stand-in server (stubs/java/stubserver) on a free port, points the app
 * at it, and runs a task the way the screens do, through GeneralTaskService, returning what the
 * handler receives on the main looper.
 */
public class Servidor implements TaskHandler {
    /**
     * Set only by postExecuteTask; entregue tells executar that delivery has happened, even when
     * the result is null.
     */
    private Object result;
    private boolean entregue;

    public static void iniciar() throws Exception {
        // Port 0 lets the server pick a free port, and the port it returns is built into the URL.
        String url = "http://127.0.0.1:" + StubServer.start(0);
        System.setProperty("ici.api.url", url);
        System.setProperty("ici.endereco.url", url);
    }

    public static Object executar(Function<TaskHandler, AbstractTask> tarefa) throws InterruptedException {
        Servidor handler = new Servidor();
        new GeneralTaskService(null).addTask(tarefa.apply(handler));
        // Up to 2000 rounds of 10 ms, about 20 seconds; each round idles the main looper so a
        // result posted there is delivered.
        for (int i = 0; i < 2000 && !handler.entregue; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // If nothing arrived in time the test fails here instead of returning a stale null.
        assertTrue(handler.entregue);
        return handler.result;
    }

    /** Logs in and keeps the user in EducacaoApp.usuario, as LoginFragment does. */
    public static LoginResponse entrar(int tarefa, String login, String senha) throws InterruptedException {
        // The response is cast without checking, so a failed login fails in the field copies
        // below.
        LoginResponse response = (LoginResponse) executar(h -> new UsuarioTask(tarefa, login, senha, h));
        Usuario usuario = new Usuario();
        usuario.id = response.entidade.id;
        usuario.nome = response.entidade.nome;
        usuario.tipoDocente = response.entidade.tipoDocente;
        usuario.tipoParticipante = response.entidade.tipoParticipante;
        usuario.tipoUsuario = response.entidade.tipoUsuario;
        usuario.matriculas = response.entidade.matriculas;
        usuario.orgao = response.entidade.orgao;
        // A user without an organisation gets orgaoId 0.
        usuario.orgaoId = usuario.orgao != null ? usuario.orgao.id : 0;
        EducacaoApp.usuario = usuario;
        return response;
    }

    /** Confirms the logged-in user's enrolment in the class, as the details screen does. */
    public static Retorno inscrever(int turma, int matricula, int chefia, boolean termoDeAceite) throws InterruptedException {
        ParticipanteConfirmarInscricaoRequest request = new ParticipanteConfirmarInscricaoRequest();
        request.participanteId = EducacaoApp.usuario.id;
        request.turmaId = turma;
        request.matricula = matricula;
        request.chefiaId = chefia;
        request.termoDeAceite = termoDeAceite;
        return (Retorno) executar(h -> new ModuloTask(h, request));
    }

    public static Usuario buscarUsuario(int id, int tipo) throws InterruptedException {
        // The type argument is passed as given; the tests use 1 for the participant profile.
        return (Usuario) executar(h -> new UsuarioTask(UsuarioTask.BUSCAR_USUARIO, id, tipo, h));
    }

    @Override
    public void postExecuteTask(Object result, int task) {
        this.result = result;
        entregue = true;
    }

    @Override
    public void publishProgress(Object progress, AbstractTask task) {
    }
}
