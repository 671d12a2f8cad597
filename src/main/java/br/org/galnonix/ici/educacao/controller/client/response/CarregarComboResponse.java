/*
 * Bundles the option lists for several selection fields into one RespostaBase reply; each list
 * holds Item entries made of codigo and nome.
 */
package br.org.galnonix.ici.educacao.controller.client.response;

import br.org.galnonix.ici.educacao.controller.client.retorno.RespostaBase;

import java.util.List;

public class CarregarComboResponse extends RespostaBase
{
    public class Entidade
    {
        public List<Item> listaTipoSexo;
        public List<Item> listaEtnia;
        public List<Item> listaTemasInteresse;
        public List<Item> listaFaixaRendaPropria;
        public List<Item> listaFaixaRendaFamiliar;
        public List<Item> listaTipoEscolaridade;
        public List<Item> listaEnsinoAno;
        public List<Item> listaEnsinoPeriodo;
        public List<Item> listaHabilitacaoCategoria;
        public List<Item> listaHabilitacaoPeriodicidade;
        public List<Item> listaRegionaisEndereco;
        public List<Item> listaTiposDeficiencia;

        public List<Item> listaEmpresaVinculada;
    }

    /**
     * Static, unlike Entidade, so an Item can be built through its constructor without an
     * enclosing response.
     */
    public static class Item
    {
        public String codigo;
        public String nome;
        /**
         * Starts false on every new Item; the constructor does not touch it.
         */
        public boolean selected = false;
        
        public Item(String codigo, String nome)
        {
            this.codigo = codigo;
            this.nome = nome;
        }
    }
    
    public Entidade entidade;
}
