package br.org.galnonix.ici;

import android.app.Application;

import br.org.galnonix.ici.educacao.controller.client.response.LoginResponse;
import br.org.galnonix.ici.educacao.model.Usuario;
import br.org.galnonix.ici.icilibrary.controller.util.Constants;
import br.org.galnonix.ici.icilibrary.controller.util.Util;
import br.org.galnonix.ici.icilibrary.model.database.DataBaseICI;

/**
 * Esta classe extende aplicação para inicializar métodos e dados importantes
 * no ciclo de vida da aplicação
 *
 */
public class EducacaoApp extends Application {

    /* Referência para saber se existe um usuário logado atualmente */
    public static Usuario usuario = null;
    /**
     * Holds the last login result alongside usuario; null means no login response is held.
     */
    public static LoginResponse loginResponse = null;
    /* Tamanho mínimo para validar a senha */
    public static final int MIN_SENHA = 6;
    /* Identificadação da aplicação para utilizar providers */
    public static final String PROVIDER = BuildConfig.APPLICATION_ID + ".fileprovider";
    /* Nome das preferências compartilhadas */
    public static final String PREFERENCES_CADASTRO = "PREFERENCES_CADASTRO";
    /* Nomes das preferências compartilhadas para os dados de usuário */
    public interface PREFERENCES {
        /**
         * These names are keys into shared preferences; renaming one orphans the data already
         * saved under the old name.
         */
        String DADOS_PESSOAIS = "DADOS_PESSOAIS";
        String DADOS_HABILITACAO = "DADOS_HABILITACAO";
        String DADOS_ACADEMICOS = "DADOS_ACADEMICOS";
        String DADOS_TRABALHISTA = "DADOS_TRABALHISTA";
        String DADOS_ENDERECO = "DADOS_ENDERECO";
        String ONBOARD_VISUALIZADO = "ONBOARD_VISUALIZADO";
    }
    /* Número do menu feito para abrir a tela de Dados Pessoais */
    public static final int DADOS_PESSOAIS = 1;
    /* Número do menu feito para abrir a tela de Dados de Localização */
    public static final int DADOS_LOCALIZACAO = 5;
    /* Número do menu feito para abrir a tela de Dados Trabalhistas */
    public static final int DADOS_TRABALHISTA = 4;
    /* Número do menu feito para abrir a tela de Dados Acadêmicos */
    public static final int DADOS_ACADEMICOS = 3;
    /* Número do menu feito para abrir a tela de HABILITACAO Profissionais */
    public static final int DADOS_HABILITACAO = 2;

    /**
     * Método onCreate da aplicação, inicializa o contexto, a base de dados
     * e os diretórios do aplicativo
     */
    @Override
    public void onCreate() {

        // Must run first so the Application is fully initialised before its context is handed out
        // below.
        super.onCreate();

        // Set before anything else because the database below and ApiAprendereClientAuth both read
        // Constants.activity, and would fail on null if this came later.
        Constants.activity = getApplicationContext();

        // Criando base de dados
        DataBaseICI dataBaseICI = new DataBaseICI(Constants.activity);
        // Started before the directory setup, so the database exists even if a later path step
        // throws.
        dataBaseICI.startDatabase();

        // Configurando o nome dos diretórios do aplicativo
        Util.setPath(null, 2,true);

        // Criando diretórios
        Util.setPath(null, 1,false);

        // The directory steps run in this order: the base paths first, then each subfolder
        // resolved from them with Util.getFile.
        Util.setPath(Util.getFile(2, "AGENDA"),  2,true);
        Util.setPath(Util.getFile(2, "CURSOS_DETALHES"),  2,true);
        Util.setPath(Util.getFile(2, "HISTORICO"), 2,true);
        Util.setPath(Util.getFile(2, "AGENDA_DETALHE"), 2,true);
        Util.setPath(Util.getFile(2, "CURSOS"),  2,true);
        // Comes after CURSOS so the parent folder is already configured when the nested pesquisa
        // path is set.
        Util.setPath(Util.getFile(2, "CURSOS/pesquisa"),  2,false);
    }
}
