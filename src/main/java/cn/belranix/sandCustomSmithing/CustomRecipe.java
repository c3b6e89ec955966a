/*
 * Holds one configured smithing recipe: the template, base, addition and result item descriptors,
 * the Bukkit recipe registered for it, and three flags that choose how the result is built. The
 * loader fills instances through setters, and the smithing listeners read them.
 */
package cn.belranix.sandCustomSmithing;

import org.bukkit.inventory.SmithingTransformRecipe;

public class CustomRecipe {
    /**
     * Set by the loader only after Bukkit.addRecipe accepts the recipe; its key is what
     * unregisters it on reload and disable.
     */
    private SmithingTransformRecipe recipe;
    private CustomItem template;
    private CustomItem base;
    private CustomItem addition;
    private CustomItem result;
    /**
     * Defaults to true in the loader; when set and copy is off, the result is built from the base
     * item's meta instead of the fixed recipe result.
     */
    private boolean transfer;
    /**
     * Checked with priority over transfer: when set, the result is the base item rebuilt with its
     * gemstones removed.
     */
    private boolean copy;
    /**
     * Read only on the transfer path, where it wraps the built result in its type's unidentified
     * template.
     */
    private boolean unidentify;

    public boolean isCopy() {
        return copy;
    }

    public void setCopy(boolean copy) {
        this.copy = copy;
    }

    public boolean isTransfer() {
        return transfer;
    }

    public void setTransfer(boolean transfer) {
        this.transfer = transfer;
    }

    public CustomRecipe(SmithingTransformRecipe recipe, CustomItem template, CustomItem base, CustomItem addition, CustomItem result) {
        this.recipe = recipe;
        this.template = template;
        this.base = base;
        this.addition = addition;
        this.result = result;
    }

    public CustomRecipe() {
    }

    public SmithingTransformRecipe getRecipe() {
        return recipe;
    }

    public void setRecipe(SmithingTransformRecipe recipe) {
        this.recipe = recipe;
    }

    public CustomItem getTemplate() {
        return template;
    }

    public void setTemplate(CustomItem template) {
        this.template = template;
    }

    public CustomItem getBase() {
        return base;
    }

    public void setBase(CustomItem base) {
        this.base = base;
    }

    public CustomItem getAddition() {
        return addition;
    }

    public void setAddition(CustomItem addition) {
        this.addition = addition;
    }

    public CustomItem getResult() {
        return result;
    }

    public boolean isUnidentify() {
        return unidentify;
    }

    public void setUnidentify(boolean unidentify) {
        this.unidentify = unidentify;
    }

    public void setResult(CustomItem result) {
        this.result = result;
    }

    /**
     * Describes one slot: a null type means a vanilla material named by id, otherwise type and id
     * name an MMOItems item.
     */
    public static class CustomItem {
        private String type;
        private String id;
        /**
         * For inputs, the minimum stack size needed and the count consumed; for the result, the
         * stack size created. Defaults to 1 from config.
         */
        private int amount;

        public CustomItem(String type, String id, int amount) {
            this.type = type;
            this.id = id;
            this.amount = amount;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }
    }
}
