/*
 * Builds twenty-four DAO objects in one constructor and keeps them for the rest of the program to
 * fetch through getters. For each DAO class, the constructor looks up an entry in the supplied
 * daoConfigMap and keeps the object that entry's clone returns. It passes identityScopeType to
 * that object's g method, constructs the DAO from it and this session, then registers the DAO
 * under its entity class. The config objects stay in fields so that clear can later call c on each
 * one, while the DAO fields are only read through the getters. Adding an entity means touching
 * seven places in step: a config field, a DAO field, the clone-and-g pair, the construction, the
 * registerDao call, a line in clear and a getter.
 */
package openfoodfacts.github.scrachx.openfood.models;

import java.util.Map;

import openfoodfacts.github.scrachx.openfood.models.entities.OfflineSavedProduct;
import openfoodfacts.github.scrachx.openfood.models.entities.OfflineSavedProductDao;
import openfoodfacts.github.scrachx.openfood.models.entities.ProductLists;
import openfoodfacts.github.scrachx.openfood.models.entities.ProductListsDao;
import openfoodfacts.github.scrachx.openfood.models.entities.SendProduct;
import openfoodfacts.github.scrachx.openfood.models.entities.SendProductDao;
import openfoodfacts.github.scrachx.openfood.models.entities.ToUploadProduct;
import openfoodfacts.github.scrachx.openfood.models.entities.ToUploadProductDao;
import openfoodfacts.github.scrachx.openfood.models.entities.YourListedProduct;
import openfoodfacts.github.scrachx.openfood.models.entities.YourListedProductDao;
import openfoodfacts.github.scrachx.openfood.models.entities.additive.Additive;
import openfoodfacts.github.scrachx.openfood.models.entities.additive.AdditiveDao;
import openfoodfacts.github.scrachx.openfood.models.entities.additive.AdditiveName;
import openfoodfacts.github.scrachx.openfood.models.entities.additive.AdditiveNameDao;
import openfoodfacts.github.scrachx.openfood.models.entities.allergen.Allergen;
import openfoodfacts.github.scrachx.openfood.models.entities.allergen.AllergenDao;
import openfoodfacts.github.scrachx.openfood.models.entities.allergen.AllergenName;
import openfoodfacts.github.scrachx.openfood.models.entities.allergen.AllergenNameDao;
import openfoodfacts.github.scrachx.openfood.models.entities.analysistag.AnalysisTag;
import openfoodfacts.github.scrachx.openfood.models.entities.analysistag.AnalysisTagDao;
import openfoodfacts.github.scrachx.openfood.models.entities.analysistag.AnalysisTagName;
import openfoodfacts.github.scrachx.openfood.models.entities.analysistag.AnalysisTagNameDao;
import openfoodfacts.github.scrachx.openfood.models.entities.analysistagconfig.AnalysisTagConfig;
import openfoodfacts.github.scrachx.openfood.models.entities.analysistagconfig.AnalysisTagConfigDao;
import openfoodfacts.github.scrachx.openfood.models.entities.category.Category;
import openfoodfacts.github.scrachx.openfood.models.entities.category.CategoryDao;
import openfoodfacts.github.scrachx.openfood.models.entities.category.CategoryName;
import openfoodfacts.github.scrachx.openfood.models.entities.category.CategoryNameDao;
import openfoodfacts.github.scrachx.openfood.models.entities.country.Country;
import openfoodfacts.github.scrachx.openfood.models.entities.country.CountryDao;
import openfoodfacts.github.scrachx.openfood.models.entities.country.CountryName;
import openfoodfacts.github.scrachx.openfood.models.entities.country.CountryNameDao;
import openfoodfacts.github.scrachx.openfood.models.entities.ingredient.Ingredient;
import openfoodfacts.github.scrachx.openfood.models.entities.ingredient.IngredientDao;
import openfoodfacts.github.scrachx.openfood.models.entities.ingredient.IngredientName;
import openfoodfacts.github.scrachx.openfood.models.entities.ingredient.IngredientNameDao;
import openfoodfacts.github.scrachx.openfood.models.entities.ingredient.IngredientsRelation;
import openfoodfacts.github.scrachx.openfood.models.entities.ingredient.IngredientsRelationDao;
import openfoodfacts.github.scrachx.openfood.models.entities.label.Label;
import openfoodfacts.github.scrachx.openfood.models.entities.label.LabelDao;
import openfoodfacts.github.scrachx.openfood.models.entities.label.LabelName;
import openfoodfacts.github.scrachx.openfood.models.entities.label.LabelNameDao;
import openfoodfacts.github.scrachx.openfood.models.entities.tag.Tag;
import openfoodfacts.github.scrachx.openfood.models.entities.tag.TagDao;

import org.greenrobot.greendao.c;
import org.greenrobot.greendao.h.d;
import org.greenrobot.greendao.i.a;

/**
 * Every DAO built here receives this session as its second constructor argument, so once
 * construction is done the session holds the DAOs and each DAO was handed the session.
 */
public class DaoSession extends c {

    /**
     * One config object per DAO, each taken from clone on the matching daoConfigMap entry. Each
     * field is final, set once in the constructor, and afterwards touched only by clear. Their
     * type is the same a that the map holds as values.
     */
    private final a historyProductDaoConfig;
    private final a invalidBarcodeDaoConfig;
    private final a offlineSavedProductDaoConfig;
    private final a productListsDaoConfig;
    private final a sendProductDaoConfig;
    private final a toUploadProductDaoConfig;
    private final a yourListedProductDaoConfig;
    private final a additiveDaoConfig;
    private final a additiveNameDaoConfig;
    private final a allergenDaoConfig;
    private final a allergenNameDaoConfig;
    private final a analysisTagDaoConfig;
    private final a analysisTagNameDaoConfig;
    private final a analysisTagConfigDaoConfig;
    private final a categoryDaoConfig;
    private final a categoryNameDaoConfig;
    private final a countryDaoConfig;
    private final a countryNameDaoConfig;
    private final a ingredientDaoConfig;
    private final a ingredientNameDaoConfig;
    private final a ingredientsRelationDaoConfig;
    private final a labelDaoConfig;
    private final a labelNameDaoConfig;
    private final a tagDaoConfig;

    /**
     * One DAO per entity. HistoryProductDao and InvalidBarcodeDao, and their entity classes
     * HistoryProduct and InvalidBarcode, carry no import because they resolve from this package,
     * while the rest come from the entities subpackages.
     */
    private final HistoryProductDao historyProductDao;
    private final InvalidBarcodeDao invalidBarcodeDao;
    private final OfflineSavedProductDao offlineSavedProductDao;
    private final ProductListsDao productListsDao;
    private final SendProductDao sendProductDao;
    private final ToUploadProductDao toUploadProductDao;
    private final YourListedProductDao yourListedProductDao;
    private final AdditiveDao additiveDao;
    private final AdditiveNameDao additiveNameDao;
    private final AllergenDao allergenDao;
    private final AllergenNameDao allergenNameDao;
    private final AnalysisTagDao analysisTagDao;
    private final AnalysisTagNameDao analysisTagNameDao;
    private final AnalysisTagConfigDao analysisTagConfigDao;
    private final CategoryDao categoryDao;
    private final CategoryNameDao categoryNameDao;
    private final CountryDao countryDao;
    private final CountryNameDao countryNameDao;
    private final IngredientDao ingredientDao;
    private final IngredientNameDao ingredientNameDao;
    private final IngredientsRelationDao ingredientsRelationDao;
    private final LabelDao labelDao;
    private final LabelNameDao labelNameDao;
    private final TagDao tagDao;

    /**
     * Precondition: daoConfigMap must hold an entry for each of the twenty-four DAO classes named
     * below. Map.get returns null for a missing key, and the clone call on it then throws
     * NullPointerException, stopping construction before any DAO is built. Keys are DAO classes,
     * not entity classes, which is why lookups use HistoryProductDao.class while registration
     * later uses HistoryProduct.class.
     */
    public DaoSession(org.greenrobot.greendao.g.a db, d identityScopeType, Map<Class<? extends org.greenrobot.greendao.a<?, ?>>, a> daoConfigMap) {
        // The db argument goes only to the parent constructor; nothing else in this class keeps or
        // reads it.
        super(db);

        // The object returned by clone, not the map entry itself, is what the field stores and
        // what receives identityScopeType. The same identityScopeType value goes to all
        // twenty-four configs, so one session uses one setting throughout.
        historyProductDaoConfig = daoConfigMap.get(HistoryProductDao.class).clone();
        historyProductDaoConfig.g(identityScopeType);

        invalidBarcodeDaoConfig = daoConfigMap.get(InvalidBarcodeDao.class).clone();
        invalidBarcodeDaoConfig.g(identityScopeType);

        offlineSavedProductDaoConfig = daoConfigMap.get(OfflineSavedProductDao.class).clone();
        offlineSavedProductDaoConfig.g(identityScopeType);

        productListsDaoConfig = daoConfigMap.get(ProductListsDao.class).clone();
        productListsDaoConfig.g(identityScopeType);

        sendProductDaoConfig = daoConfigMap.get(SendProductDao.class).clone();
        sendProductDaoConfig.g(identityScopeType);

        toUploadProductDaoConfig = daoConfigMap.get(ToUploadProductDao.class).clone();
        toUploadProductDaoConfig.g(identityScopeType);

        yourListedProductDaoConfig = daoConfigMap.get(YourListedProductDao.class).clone();
        yourListedProductDaoConfig.g(identityScopeType);

        additiveDaoConfig = daoConfigMap.get(AdditiveDao.class).clone();
        additiveDaoConfig.g(identityScopeType);

        additiveNameDaoConfig = daoConfigMap.get(AdditiveNameDao.class).clone();
        additiveNameDaoConfig.g(identityScopeType);

        allergenDaoConfig = daoConfigMap.get(AllergenDao.class).clone();
        allergenDaoConfig.g(identityScopeType);

        allergenNameDaoConfig = daoConfigMap.get(AllergenNameDao.class).clone();
        allergenNameDaoConfig.g(identityScopeType);

        analysisTagDaoConfig = daoConfigMap.get(AnalysisTagDao.class).clone();
        analysisTagDaoConfig.g(identityScopeType);

        analysisTagNameDaoConfig = daoConfigMap.get(AnalysisTagNameDao.class).clone();
        analysisTagNameDaoConfig.g(identityScopeType);

        // The field name repeats Config because the DAO itself is AnalysisTagConfigDao;
        // analysisTagConfigDaoConfig is that DAO's config object, distinct from
        // analysisTagDaoConfig a few lines above.
        analysisTagConfigDaoConfig = daoConfigMap.get(AnalysisTagConfigDao.class).clone();
        analysisTagConfigDaoConfig.g(identityScopeType);

        categoryDaoConfig = daoConfigMap.get(CategoryDao.class).clone();
        categoryDaoConfig.g(identityScopeType);

        categoryNameDaoConfig = daoConfigMap.get(CategoryNameDao.class).clone();
        categoryNameDaoConfig.g(identityScopeType);

        countryDaoConfig = daoConfigMap.get(CountryDao.class).clone();
        countryDaoConfig.g(identityScopeType);

        countryNameDaoConfig = daoConfigMap.get(CountryNameDao.class).clone();
        countryNameDaoConfig.g(identityScopeType);

        ingredientDaoConfig = daoConfigMap.get(IngredientDao.class).clone();
        ingredientDaoConfig.g(identityScopeType);

        ingredientNameDaoConfig = daoConfigMap.get(IngredientNameDao.class).clone();
        ingredientNameDaoConfig.g(identityScopeType);

        // Key and field use the plural Ingredients, matching IngredientsRelationDao and the
        // IngredientsRelation entity it is registered under.
        ingredientsRelationDaoConfig = daoConfigMap.get(IngredientsRelationDao.class).clone();
        ingredientsRelationDaoConfig.g(identityScopeType);

        labelDaoConfig = daoConfigMap.get(LabelDao.class).clone();
        labelDaoConfig.g(identityScopeType);

        labelNameDaoConfig = daoConfigMap.get(LabelNameDao.class).clone();
        labelNameDaoConfig.g(identityScopeType);

        // Last clone-and-g pair. Tag has no matching Name DAO here, unlike the seven entities
        // Additive, Allergen, AnalysisTag, Category, Country, Ingredient and Label, which each
        // have one.
        tagDaoConfig = daoConfigMap.get(TagDao.class).clone();
        tagDaoConfig.g(identityScopeType);

        // DAOs are built only after every config has been cloned and given identityScopeType, so
        // each DAO constructor receives a config that already had g called on it. Passing this
        // hands each DAO the session while the session's own constructor is still running, when
        // the fields for DAOs built later in this block are still unset.
        historyProductDao = new HistoryProductDao(historyProductDaoConfig, this);
        invalidBarcodeDao = new InvalidBarcodeDao(invalidBarcodeDaoConfig, this);
        offlineSavedProductDao = new OfflineSavedProductDao(offlineSavedProductDaoConfig, this);
        productListsDao = new ProductListsDao(productListsDaoConfig, this);
        sendProductDao = new SendProductDao(sendProductDaoConfig, this);
        toUploadProductDao = new ToUploadProductDao(toUploadProductDaoConfig, this);
        yourListedProductDao = new YourListedProductDao(yourListedProductDaoConfig, this);
        additiveDao = new AdditiveDao(additiveDaoConfig, this);
        additiveNameDao = new AdditiveNameDao(additiveNameDaoConfig, this);
        allergenDao = new AllergenDao(allergenDaoConfig, this);
        allergenNameDao = new AllergenNameDao(allergenNameDaoConfig, this);
        analysisTagDao = new AnalysisTagDao(analysisTagDaoConfig, this);
        analysisTagNameDao = new AnalysisTagNameDao(analysisTagNameDaoConfig, this);
        analysisTagConfigDao = new AnalysisTagConfigDao(analysisTagConfigDaoConfig, this);
        categoryDao = new CategoryDao(categoryDaoConfig, this);
        categoryNameDao = new CategoryNameDao(categoryNameDaoConfig, this);
        countryDao = new CountryDao(countryDaoConfig, this);
        countryNameDao = new CountryNameDao(countryNameDaoConfig, this);
        ingredientDao = new IngredientDao(ingredientDaoConfig, this);
        ingredientNameDao = new IngredientNameDao(ingredientNameDaoConfig, this);
        ingredientsRelationDao = new IngredientsRelationDao(ingredientsRelationDaoConfig, this);
        labelDao = new LabelDao(labelDaoConfig, this);
        labelNameDao = new LabelNameDao(labelNameDaoConfig, this);
        tagDao = new TagDao(tagDaoConfig, this);

        // Registration runs after all DAOs exist, pairing each DAO with the entity class it works
        // on. The pairs must match the construction above; for example, Additive goes with
        // additiveDao, which was built from the config cloned from the AdditiveDao.class entry.
        registerDao(HistoryProduct.class, historyProductDao);
        registerDao(InvalidBarcode.class, invalidBarcodeDao);
        registerDao(OfflineSavedProduct.class, offlineSavedProductDao);
        registerDao(ProductLists.class, productListsDao);
        registerDao(SendProduct.class, sendProductDao);
        registerDao(ToUploadProduct.class, toUploadProductDao);
        registerDao(YourListedProduct.class, yourListedProductDao);
        registerDao(Additive.class, additiveDao);
        registerDao(AdditiveName.class, additiveNameDao);
        registerDao(Allergen.class, allergenDao);
        registerDao(AllergenName.class, allergenNameDao);
        registerDao(AnalysisTag.class, analysisTagDao);
        registerDao(AnalysisTagName.class, analysisTagNameDao);
        registerDao(AnalysisTagConfig.class, analysisTagConfigDao);
        registerDao(Category.class, categoryDao);
        registerDao(CategoryName.class, categoryNameDao);
        registerDao(Country.class, countryDao);
        registerDao(CountryName.class, countryNameDao);
        registerDao(Ingredient.class, ingredientDao);
        registerDao(IngredientName.class, ingredientNameDao);
        registerDao(IngredientsRelation.class, ingredientsRelationDao);
        registerDao(Label.class, labelDao);
        registerDao(LabelName.class, labelNameDao);
        // Last of twenty-four registrations, one for each DAO built above.
        registerDao(Tag.class, tagDao);
    }
    
    /**
     * Calls c on each of the twenty-four config fields, in the order the fields are declared. It
     * leaves the DAO fields and the registrations untouched, so the getters return the same
     * objects before and after. A new entity whose config line is left out here would simply be
     * skipped by this method.
     */
    public void clear() {
        historyProductDaoConfig.c();
        invalidBarcodeDaoConfig.c();
        offlineSavedProductDaoConfig.c();
        productListsDaoConfig.c();
        sendProductDaoConfig.c();
        toUploadProductDaoConfig.c();
        yourListedProductDaoConfig.c();
        additiveDaoConfig.c();
        additiveNameDaoConfig.c();
        allergenDaoConfig.c();
        allergenNameDaoConfig.c();
        analysisTagDaoConfig.c();
        analysisTagNameDaoConfig.c();
        analysisTagConfigDaoConfig.c();
        categoryDaoConfig.c();
        categoryNameDaoConfig.c();
        countryDaoConfig.c();
        countryNameDaoConfig.c();
        ingredientDaoConfig.c();
        ingredientNameDaoConfig.c();
        ingredientsRelationDaoConfig.c();
        labelDaoConfig.c();
        labelNameDaoConfig.c();
        tagDaoConfig.c();
    }

    /**
     * Getters are in alphabetical order of DAO name rather than field order. Each returns the
     * final field set in the constructor, so repeated calls yield the same instance, and none
     * returns null once construction has finished.
     */
    public AdditiveDao getAdditiveDao() {
        return additiveDao;
    }

    public AdditiveNameDao getAdditiveNameDao() {
        return additiveNameDao;
    }

    public AllergenDao getAllergenDao() {
        return allergenDao;
    }

    public AllergenNameDao getAllergenNameDao() {
        return allergenNameDao;
    }

    public AnalysisTagConfigDao getAnalysisTagConfigDao() {
        return analysisTagConfigDao;
    }

    public AnalysisTagDao getAnalysisTagDao() {
        return analysisTagDao;
    }

    public AnalysisTagNameDao getAnalysisTagNameDao() {
        return analysisTagNameDao;
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public CategoryNameDao getCategoryNameDao() {
        return categoryNameDao;
    }

    public CountryDao getCountryDao() {
        return countryDao;
    }

    public CountryNameDao getCountryNameDao() {
        return countryNameDao;
    }

    /**
     * HistoryProductDao sits here by alphabetical order, though it is the first field declared and
     * the first DAO built.
     */
    public HistoryProductDao getHistoryProductDao() {
        return historyProductDao;
    }

    public IngredientDao getIngredientDao() {
        return ingredientDao;
    }

    public IngredientNameDao getIngredientNameDao() {
        return ingredientNameDao;
    }

    public IngredientsRelationDao getIngredientsRelationDao() {
        return ingredientsRelationDao;
    }

    public InvalidBarcodeDao getInvalidBarcodeDao() {
        return invalidBarcodeDao;
    }

    public LabelDao getLabelDao() {
        return labelDao;
    }

    public LabelNameDao getLabelNameDao() {
        return labelNameDao;
    }

    public OfflineSavedProductDao getOfflineSavedProductDao() {
        return offlineSavedProductDao;
    }

    public ProductListsDao getProductListsDao() {
        return productListsDao;
    }

    public SendProductDao getSendProductDao() {
        return sendProductDao;
    }

    public TagDao getTagDao() {
        return tagDao;
    }

    public ToUploadProductDao getToUploadProductDao() {
        return toUploadProductDao;
    }

    /**
     * Last getter. YourListedProductDao, built from yourListedProductDaoConfig, completes the set
     * of twenty-four.
     */
    public YourListedProductDao getYourListedProductDao() {
        return yourListedProductDao;
    }

}
