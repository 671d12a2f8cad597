package br.org.galnonix.ici.icilibrary.controller.task;

import br.org.galnonix.ici.icilibrary.controller.client.EnderecoClient;
import br.org.galnonix.ici.icilibrary.controller.client.request.google.GoogleCoordenadaRequest;
import br.org.galnonix.ici.icilibrary.controller.task.base.AbstractTask;
import br.org.galnonix.ici.icilibrary.controller.task.base.TaskHandler;
import br.org.galnonix.ici.icilibrary.model.endereco.EnderecoModel;

/**
 * Busca de endereço por texto na API de endereços. Com lista, o resultado (código 10) é a
 * List<EnderecoModel> do autocomplete; sem lista (código 11), é o EnderecoModel com as coordenadas.
 * Numa falha result fica null.
 */
public class MapaLocalTask extends AbstractTask {

    public static final int BUSCAR_ENDERECOS = 10;
    public static final int BUSCAR_COORDENADA = 11;

    private String texto;
    private String codigoLicenca;

    public MapaLocalTask(TaskHandler handler, String texto, boolean lista, String codigoLicenca) {
        // The list flag picks the task code, which execute() later uses to choose the endpoint.
        super(handler, lista ? BUSCAR_ENDERECOS : BUSCAR_COORDENADA, "Buscando endereço...");
        this.texto = texto;
        this.codigoLicenca = codigoLicenca;
    }

    @Override
    public void execute() {
        try {
            EnderecoClient client = new EnderecoClient(codigoLicenca);
            // O texto digitado vai como logradouro
            EnderecoModel busca = new EnderecoModel();
            busca.Logradouro = texto;
            GoogleCoordenadaRequest request = new GoogleCoordenadaRequest(busca);
            // Same request body for both calls; only the endpoint and the result type differ.
            if (task == BUSCAR_ENDERECOS)
                result = client.doPostList(EnderecoClient.AUTOCOMPLETE, request, EnderecoModel.class);
            else
                result = client.doPost(EnderecoClient.COORDENADA, request, EnderecoModel.class);
        } catch (Exception e) {
            // Swallowed here: the service's finally still delivers the task, with a null result.
            e.printStackTrace();
        }
    }
}
