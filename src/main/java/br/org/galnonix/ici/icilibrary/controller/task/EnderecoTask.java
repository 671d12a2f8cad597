/*
 * Runs one address lookup chosen by the task code given to the constructor, and leaves its outcome
 * in the inherited result field as either the data or a message string. execute dispatches on that
 * code to a single method, passing strParam1 and strParam2 as UF/CEP and city. The listing methods
 * first read the local cache, call the remote service through an EnderecoClient only when the
 * cache returns nothing, and then store the fetched list back. Later calls for the same keys
 * therefore skip the network. The CEP lookup instead turns the first returned street into an
 * EnderecoModel.
 */
package br.org.galnonix.ici.icilibrary.controller.task;

import br.org.galnonix.ici.icilibrary.controller.client.BaseClientException;
import br.org.galnonix.ici.icilibrary.controller.client.EnderecoClient;
import br.org.galnonix.ici.icilibrary.controller.client.request.endereco.BairroRequest;
import br.org.galnonix.ici.icilibrary.controller.client.request.endereco.CepRequest;
import br.org.galnonix.ici.icilibrary.controller.client.request.endereco.CidadeRequest;
import br.org.galnonix.ici.icilibrary.controller.client.request.endereco.TipoLogradouroRequest;
import br.org.galnonix.ici.icilibrary.controller.client.request.endereco.UfRequest;
import br.org.galnonix.ici.icilibrary.controller.client.response.endereco.BairroResponse;
import br.org.galnonix.ici.icilibrary.controller.client.response.endereco.CidadeResponse;
import br.org.galnonix.ici.icilibrary.controller.client.response.endereco.LogradouroResponse;
import br.org.galnonix.ici.icilibrary.controller.client.response.endereco.UfResponse;
import br.org.galnonix.ici.icilibrary.controller.task.base.AbstractTask;
import br.org.galnonix.ici.icilibrary.controller.task.base.TaskHandler;
import br.org.galnonix.ici.icilibrary.controller.util.Constants;
import br.org.galnonix.ici.icilibrary.controller.util.Util;
import br.org.galnonix.ici.icilibrary.model.endereco.BairroModel;
import br.org.galnonix.ici.icilibrary.model.endereco.CidadeModel;
import br.org.galnonix.ici.icilibrary.model.endereco.EnderecoModel;
import br.org.galnonix.ici.icilibrary.model.endereco.LogradouroModel;
import br.org.galnonix.ici.icilibrary.model.endereco.TipoLogradouroModel;
import br.org.galnonix.ici.icilibrary.model.endereco.UfModel;

import java.util.List;

public class EnderecoTask extends AbstractTask {

    /**
     * Passed to every EnderecoClient created here. The two string parameters mean different things
     * per task: UF or CEP for the first, and city for the second.
     */
    private String codigoLicenca;
    private String strParam1;
    private String strParam2;

    /**
     * Only these codes are matched in execute. Any other code, including the 1 used by the
     * no-argument constructor, does nothing and leaves result untouched.
     */
    public static final int LISTAR_UF = 771;
    public static final int LISTAR_CIDADE = 772;
    public static final int BUSCA_CEP = 774;
    public static final int LISTAR_BAIRRO = 775;
    public static final int LISTAR_TIPO_LOGRADOURO = 888;

    /**
     * With no handler and no task code that execute recognizes, this instance is only useful for
     * calling the public listing methods directly.
     */
    public EnderecoTask() {
        super(null, 1, "Buscando localidades...");
    }
    public EnderecoTask(TaskHandler handler, int task, String codigoLicenca) {
        super(handler, task, "Buscando localidades...");
        this.codigoLicenca = codigoLicenca;
    }

    public EnderecoTask(TaskHandler handler, int task, String param1, String codigoLicenca) {
        super(handler, task, "Buscando localidades...");
        strParam1 = param1;
        this.codigoLicenca = codigoLicenca;
    }

    public EnderecoTask(TaskHandler handler, int task, String param1, String param2, String codigoLicenca) {
        super(handler, task, "Buscando localidades...");
        strParam1 = param1;
        strParam2 = param2;
        this.codigoLicenca = codigoLicenca;
    }

    /**
     * result is assigned only on success or error. An empty response, or a first entry without a
     * street name, leaves result as it was before the call.
     */
    private void buscaCep(String cep, String codigoLicenca) {
        try {
            EnderecoClient client = new EnderecoClient(codigoLicenca);
            LogradouroResponse response = client.doPost("/v1/logradouro/consulta", new CepRequest(cep), LogradouroResponse.class);

            if (response != null && response.logradouros != null && response.logradouros.size() > 0) {
                LogradouroModel logradouro = response.logradouros.get(0);

                if (logradouro != null && Util.temValor(logradouro.logradouro)) {
                    // Overwrites the returned CEP with the unmasked form of the queried one before
                    // conversion, so the model holds the value the caller asked for.
                    logradouro.cep = Util.unmask(cep);
                    result = new EnderecoModel(logradouro);
                }
            }
        } catch (BaseClientException e) {
            // The service's own message from the exception's mensagem field becomes the result
            // shown to the user.
            result = e.mensagem;
        } catch (Exception e) {
            result = "Não foi possível realizar a consulta.";
            // The stack trace is printed only for unexpected errors, not for client errors the
            // service reported.
            e.printStackTrace();
        }
    }

    @Override
    public void execute() {
        switch (task) {
            case LISTAR_UF: listarUf(codigoLicenca);break;
            case LISTAR_CIDADE: listarCidades(strParam1, codigoLicenca);break;
            case BUSCA_CEP: buscaCep(strParam1, codigoLicenca);break;
            case LISTAR_BAIRRO: listarBairros(strParam1, strParam2, codigoLicenca);break;
            case LISTAR_TIPO_LOGRADOURO: listarTipoLograoudro(strParam1, strParam2, codigoLicenca);break;
            default: break;
        }
    }

    /**
     * The local result shadows the inherited field. The return value is the list, which may be
     * null or empty on failure, while this.result gets either the same list or an error message.
     * The cache is keyed by UF and city.
     */
    public List<TipoLogradouroModel> listarTipoLograoudro(String uf, String cidade, String codigoLicenca) {
        String msg;
        List<TipoLogradouroModel> result = null;
        try {
            result = TipoLogradouroModel.getTipoLogradouro(uf,cidade);
            if (result == null || result.size() == 0) {
                EnderecoClient client = new EnderecoClient(codigoLicenca);
                msg = "Não foi possível listar os tipos de logradouros";

                TipoLogradouroRequest requestData = new TipoLogradouroRequest(Constants.PAIS, uf, cidade);
                List<TipoLogradouroModel> tipos = client.doPostList("/v1/logradouro/tipos", requestData, TipoLogradouroModel.class);

                // on an empty answer the locally cached list is returned
                if (tipos == null || tipos.size() <= 0) {
                    // The message is stored as the outcome even though a value is still returned,
                    // so callers of execute see the failure text.
                    this.result = msg;
                    return result;
                }
                result = tipos;

                // Caches the fetched types under UF and city, so the next call for that pair finds
                // them locally.
                TipoLogradouroModel.insert(result,uf,cidade, null);
            }
            this.result = result;
            return result;
        } catch (BaseClientException e) {
            this.result = e.getMessage();
        } catch (Exception e) {
            this.result = "Não foi possível listar os tipos de logradouros";
        }
        return result;
    }

    /**
     * A single catch-all handles every error here, so a client exception's own message is replaced
     * by the generic text, unlike in the other listing methods.
     */
    public List<BairroModel> listarBairros(String uf, String cidade, String codigoLicenca) {
        String msg;
        List<BairroModel> bairroList = null;
        try {

            bairroList = BairroModel.getBairrosList(uf, cidade);

            if (bairroList == null || bairroList.size() == 0) {
                EnderecoClient client = new EnderecoClient(codigoLicenca);
                msg = "Não foi possível listar os bairros";

                BairroRequest bairroRequest = new BairroRequest(Constants.PAIS, uf, cidade);
                BairroResponse response = client.doPost("/v1/bairro/consulta-bairro-porcidade", bairroRequest, BairroResponse.class);

                // A null response, a null list and an empty list are all treated as failure.
                if (response == null || response.bairros == null || response.bairros.size() <= 0) {
                    this.result = msg;
                    return bairroList;
                }

                bairroList = response.bairros;

                // Stores the neighborhoods under UF and city before they are published as the
                // result.
                BairroModel.insert(bairroList,uf,cidade,null);
            }
            this.result = bairroList;
            return bairroList;
        } catch (Exception e) {
            this.result = "Não foi possível listar os bairros";
            return bairroList;
        }
    }

    /**
     * The country always comes from Constants.PAIS, and the cached state list has no key, so one
     * fetch fills it for every later call.
     */
    public List<UfModel> listarUf(String codigoLicenca) {

        List<UfModel> result = null;
        try {
            result = UfModel.getUfList();
            if (result == null || result.size() == 0) {
                EnderecoClient client = new EnderecoClient(codigoLicenca);

                UfResponse response = client.doPost("/v1/estado/consulta-estado", new UfRequest(Constants.PAIS), UfResponse.class);

                if (response == null || response.estados == null || response.estados.size() <= 0) {
                    this.result = "Não foi possível listar os estados";
                    return result;
                }

                result = response.estados;

                // Caches the states so later calls are served by UfModel.getUfList without a
                // network request.
                UfModel.insert(result,null);
            }
            // Reached both for a cache hit and after a successful fetch, so the result is always
            // the list in either case.
            this.result = result;
        } catch (BaseClientException e) {
            this.result = e.getMessage();
        } catch (Exception e) {
            this.result = "Não foi possível listar os estados";
        }
        return result;
    }

    /**
     * Cities are cached per UF, so each state triggers at most one successful fetch.
     */
    public List<CidadeModel> listarCidades(String uf, String codigoLicenca) {
        List<CidadeModel> result = null;
        try {
            result = CidadeModel.getCidadeList(uf);
            if (result == null || result.size() == 0) {
                EnderecoClient client = new EnderecoClient(codigoLicenca);

                CidadeResponse response = client.doPost("/v1/cidade/cidades", new CidadeRequest(Constants.PAIS,uf), CidadeResponse.class);
                if (response == null || response.cidades == null || response.cidades.size() <= 0) {
                    this.result = "Não foi possível listar as cidades";
                    return result;
                }
                result = response.cidades;

                // The argument order here, UF first and then the list, differs from the other
                // insert calls in this class.
                CidadeModel.insert(uf,result,null);
            }
            this.result = result;
        } catch (BaseClientException e) {
            this.result = e.getMessage();
        } catch (Exception e) {
            // Any unexpected error leaves the returned value as whatever the cache read produced,
            // which may be null.
            this.result = "Não foi possível listar as cidades";
        }
        return result;
    }


}
