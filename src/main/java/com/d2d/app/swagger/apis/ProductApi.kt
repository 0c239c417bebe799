package com.d2d.app.swagger.apis

import com.d2d.app.swagger.models.AddressDto
import com.d2d.app.swagger.models.CategoryDto
import com.d2d.app.swagger.models.CategorySpotlightDto
import com.d2d.app.swagger.models.FindShippingOptionsDto
import com.d2d.app.swagger.models.PageResultDto
import com.d2d.app.swagger.models.ProductDetailDto
import com.d2d.app.swagger.models.ProductDto
import com.d2d.app.swagger.models.ShippingOptionDto
import com.d2d.app.swagger.models.ShopDto
import com.d2d.app.swagger.models.StoreDistanceDeliveryFeeDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ProductApi {

    /**
     * @param id product guid
     * @return [PageResultDto]
     */
    @DELETE("v1/products/{id}/favourites")
    suspend fun deleteProductFavourites(@Path("id") id: kotlin.String): PageResultDto<AddressDto>

    /**
     * @param offset  (optional, default to 0)
     * @param limit  (optional, default to 10)
     * @param categoryId  (optional)
     * @return [PageResultDto]
     */
    @GET("v1/products/featured")
    suspend fun getFeaturedProductList(@Query(value = "offset") offset: kotlin.Int = 0, @Query(value = "limit") limit: kotlin.Int = 10, @Query(value = "categoryId") categoryId: kotlin.String? = null): PageResultDto<ProductDto>

    /**
     * Retrieves a paged collection of featured stores with optional search parameters
     * @param offset  (optional, default to 0)
     * @param limit  (optional, default to 10)
     * @param productCategoryId  (optional)
     * @param serviceCategoryId  (optional)
     * @return [PageResultDto]
     */
    @GET("v1/stores/featured")
    suspend fun getFeaturedStoreList(@Query(value = "offset") offset: kotlin.Int = 0, @Query(value = "limit") limit: kotlin.Int = 10, @Query(value = "productCategoryId") productCategoryId: kotlin.String? = null, @Query(value = "serviceCategoryId") serviceCategoryId: kotlin.String? = null): PageResultDto<ShopDto>

    /**
     * Returns a collection of product categories
     * @param offset  (optional, default to 0)
     * @param limit  (optional, default to 10)
     * @param descendants  (optional)
     * @param storeId finds Categories of Store (optional)
     * @param searchText finds Categories by search (optional)
     * @param hasProduct filter Categories by has Products (optional)
     * @return [kotlin.collections.List<CategoryDto>]
     */
    @GET("v1/product-categories")
    suspend fun getProductCategories(@Query(value = "offset") offset: kotlin.Int = 0, @Query(value = "limit") limit: kotlin.Int = 10, @Query(value = "descendants") descendants: kotlin.Int? = null, @Query(value = "storeId") storeId: kotlin.String? = null, @Query(value = "searchText") searchText: kotlin.String? = null, @Query(value = "hasProduct") hasProduct: kotlin.String? = null): kotlin.collections.List<CategoryDto>

    /**
     * product details
     * @param id product guid
     * @return [ProductDetailDto]
     */
    @GET("v1/products/{id}")
    suspend fun getProductDetail(@Path("id") id: kotlin.String): ProductDetailDto

    /**
     * @param offset  (optional, default to 0)
     * @param limit  (optional, default to 10)
     * @return [PageResultDto]
     */
    @GET("v1/products/for-you")
    suspend fun getProductForYou(@Query(value = "offset") offset: kotlin.Int = 0, @Query(value = "limit") limit: kotlin.Int = 10): PageResultDto<ProductDto>

    /**
     * @param offset  (optional, default to 0)
     * @param limit  (optional, default to 10)
     * @return [PageResultDto]
     */
    @GET("v1/products/newest")
    suspend fun getProductNewest(@Query(value = "offset") offset: kotlin.Int = 0, @Query(value = "limit") limit: kotlin.Int = 10): PageResultDto<ProductDto>

    /**
     * Returns a collection of parent product categories
     * @param offset  (optional, default to 0)
     * @param limit  (optional, default to 10)
     * @param descendants  (optional)
     * @param storeId finds Categories of Store (optional)
     * @param searchText finds Categories by search (optional)
     * @param hasProduct filter Categories by has Products (optional)
     * @return [PageResultDto]
     */
    @GET("v1/product-categories/parent")
    suspend fun getProductParentCategories(@Query(value = "offset") offset: kotlin.Int = 0, @Query(value = "limit") limit: kotlin.Int = 10, @Query(value = "descendants") descendants: kotlin.Int? = null, @Query(value = "storeId") storeId: kotlin.String? = null, @Query(value = "searchText") searchText: kotlin.String? = null, @Query(value = "hasProduct") hasProduct: kotlin.String? = null): PageResultDto<CategoryDto>

    /**
     * Retrieves a paged collection of popular products with optional search parameters
     * @param searchText  (optional)
     * @param minPrice  (optional)
     * @param maxPrice  (optional)
     * @param minRating  (optional)
     * @param sort  (optional)
     * @param condition  (optional)
     * @param brandId  (optional)
     * @param storeId  (optional)
     * @param categoryId  (optional)
     * @param limit  (optional, default to 10)
     * @param offset  (optional, default to 0)
     * @return [PageResultDto]
     */
    @GET("v1/products/popular")
    suspend fun getProductPopular(@Query(value = "searchText") searchText: kotlin.String? = null, @Query(value = "minPrice") minPrice: kotlin.Int? = null, @Query(value = "maxPrice") maxPrice: kotlin.Int? = null, @Query(value = "minRating") minRating: kotlin.Int? = null, @Query(value = "sort") sort: kotlin.String? = null, @Query(value = "condition") condition: kotlin.String? = null, @Query(value = "brandId") brandId: kotlin.String? = null, @Query(value = "storeId") storeId: kotlin.String? = null, @Query(value = "categoryId") categoryId: kotlin.String? = null, @Query(value = "limit") limit: kotlin.Int = 10, @Query(value = "offset") offset: kotlin.Int = 0): PageResultDto<ProductDto>

    /**
     * @param offset  (optional, default to 0)
     * @param limit  (optional, default to 10)
     * @return [PageResultDto]
     */
    @GET("v1/products/recently-viewed")
    suspend fun getProductRecentlyViewed(@Query(value = "offset") offset: kotlin.Int = 0, @Query(value = "limit") limit: kotlin.Int = 10): PageResultDto<ProductDto>

    /**
     * @param offset  (optional, default to 0)
     * @param limit  (optional, default to 10)
     * @param id product guid
     * @return [PageResultDto]
     */
    @GET("v1/products/{id}/related")
    suspend fun getProductRelated(@Query(value = "offset") offset: kotlin.Int = 0, @Query(value = "limit") limit: kotlin.Int = 10, @Path("id") id: kotlin.String): PageResultDto<ProductDto>

    /**
     * Retrieves a paged collection of products with optional search parameters
     * @param searchText  (optional)
     * @param minPrice  (optional)
     * @param maxPrice  (optional)
     * @param minRating  (optional)
     * @param sort  (optional)
     * @param condition  (optional)
     * @param brandId  (optional)
     * @param storeId  (optional)
     * @param categoryId  (optional)
     * @param limit  (optional, default to 10)
     * @param offset  (optional, default to 0)
     * @return [PageResultDto]
     */
    @GET("v1/products")
    suspend fun getProducts(@Query(value = "searchText") searchText: kotlin.String? = null, @Query(value = "minPrice") minPrice: kotlin.Int? = null, @Query(value = "maxPrice") maxPrice: kotlin.Int? = null, @Query(value = "minRating") minRating: kotlin.Int? = null, @Query(value = "sort") sort: kotlin.String? = null, @Query(value = "condition") condition: kotlin.String? = null, @Query(value = "brandId") brandId: kotlin.String? = null, @Query(value = "storeId") storeId: kotlin.String? = null, @Query(value = "categoryId") categoryId: kotlin.String? = null, @Query(value = "limit") limit: kotlin.Int = 10, @Query(value = "offset") offset: kotlin.Int = 0): PageResultDto<ProductDto>

    /**
     * Retrieves product spotlight categories with optional search parameters
     * @param searchText  (optional)
     * @param minPrice  (optional)
     * @param maxPrice  (optional)
     * @param minRating  (optional)
     * @param sort  (optional)
     * @param condition  (optional)
     * @param brandId  (optional)
     * @param storeId  (optional)
     * @param categoryId  (optional)
     * @param limit  (optional, default to 10)
     * @param offset  (optional, default to 0)
     * @return [kotlin.collections.List<CategorySpotlightDto>]
     */
    @GET("v1/products/spotlight")
    suspend fun getProductsSpotlight(@Query(value = "searchText") searchText: kotlin.String? = null, @Query(value = "minPrice") minPrice: kotlin.Int? = null, @Query(value = "maxPrice") maxPrice: kotlin.Int? = null, @Query(value = "minRating") minRating: kotlin.Int? = null, @Query(value = "sort") sort: kotlin.String? = null, @Query(value = "condition") condition: kotlin.String? = null, @Query(value = "brandId") brandId: kotlin.String? = null, @Query(value = "storeId") storeId: kotlin.String? = null, @Query(value = "categoryId") categoryId: kotlin.String? = null, @Query(value = "limit") limit: kotlin.Int = 10, @Query(value = "offset") offset: kotlin.Int = 0): kotlin.collections.List<CategorySpotlightDto>

    /**
     * @param data shipping details
     * @return [Response] of [kotlin.collections.List<ShippingOptionDto>]
     */
    @POST("v1/shippings/options")
    suspend fun getShippingOption(@Body data: FindShippingOptionsDto): Response<kotlin.collections.List<ShippingOptionDto>>

    /**
     * @param id shop guid
     * @return [ShopDto]
     */
    @GET("v1/stores/{id}")
    suspend fun getStoreDetail(@Path("id") id: kotlin.String): ShopDto

    /**
     * Retrieve distance and delivery fee of products from stores
     * @param storeIds Ids of store
     * @param longitude user&#39;s longitude (optional)
     * @param latitude user&#39;s latitude (optional)
     * @return [kotlin.collections.List<StoreDistanceDeliveryFeeDto>]
     */
    @GET("v1/stores/distance-delivery-fee")
    suspend fun getStoreDistanceDeliveryFee(@Query(value = "storeIds") storeIds: kotlin.collections.List<kotlin.String>, @Query(value = "longitude") longitude: kotlin.Double? = null, @Query(value = "latitude") latitude: kotlin.Double? = null): kotlin.collections.List<StoreDistanceDeliveryFeeDto>

    /**
     * Retrieves a paged collection of stores with optional search parameters
     * @param offset  (optional, default to 0)
     * @param limit  (optional, default to 10)
     * @param searchText  (optional)
     * @param longitude  (optional)
     * @param latitude  (optional)
     * @param productCategoryId  (optional)
     * @param serviceCategoryId  (optional)
     * @return [PageResultDto]
     */
    @GET("v1/stores")
    suspend fun getStoreList(@Query(value = "offset") offset: kotlin.Int = 0, @Query(value = "limit") limit: kotlin.Int = 10, @Query(value = "searchText") searchText: kotlin.String? = null, @Query(value = "longitude") longitude: kotlin.Double? = null, @Query(value = "latitude") latitude: kotlin.Double? = null, @Query(value = "productCategoryId") productCategoryId: kotlin.String? = null, @Query(value = "serviceCategoryId") serviceCategoryId: kotlin.String? = null): PageResultDto<ShopDto>

    /**
     * @param id product guid
     * @return [PageResultDto]
     */
    @POST("v1/products/{id}/favourites")
    suspend fun postProductFavourites(@Path("id") id: kotlin.String): PageResultDto<AddressDto>

    /**
     * @param id product guid
     * @return [PageResultDto]
     */
    @POST("v1/products/{id}/viewed")
    suspend fun postProductViewed(@Path("id") id: kotlin.String): PageResultDto<AddressDto>

}
