/*
 * Wraps the product API so callers never see a thrown exception: each method catches any Exception
 * and returns an empty list or null instead. Paged product and store listings give
 * flowOfPagingData a page callback that turns a page number into an offset and a limit of
 * PAGE_SIZE. Featured stores and delivery fees come back as cold flows that make one request and
 * emit once each time they are collected. Detail, spotlight, shipping and category lookups are
 * suspend calls with nullable results.
 */
package com.d2d.app.repo

import androidx.paging.PagingData
import com.d2d.app.flowOfPagingData
import com.d2d.app.swagger.apis.ProductApi
import com.d2d.app.swagger.models.CategoryDto
import com.d2d.app.swagger.models.CategorySpotlightDto
import com.d2d.app.swagger.models.FindShippingOptionsDto
import com.d2d.app.swagger.models.ProductDetailDto
import com.d2d.app.swagger.models.ProductDto
import com.d2d.app.swagger.models.ShippingOptionDto
import com.d2d.app.swagger.models.ShopDto
import com.d2d.app.swagger.models.StoreDistanceDeliveryFeeDto
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.core.component.KoinComponent

class ProductRepo constructor(
    private val api: ProductApi
) : KoinComponent, CoroutineScope by MainScope() {

    /**
     * Each filter is passed to the API as given, including null.
     */
    suspend fun getProductPageList(
        searchText: String? = null,
        categoryId: String? = null,
        storeId: String? = null,
    ): Flow<PagingData<ProductDto>> =
        flowOfPagingData(PAGE_SIZE) { page ->
            try {
                // The offset is the page number times PAGE_SIZE, so page 2 asks for rows 40 to 59.
                // The limit matches the size given to flowOfPagingData, so each request fills
                // exactly one page.
                api.getProducts(
                    searchText = searchText,
                    storeId = storeId,
                    categoryId = categoryId,
                    limit = PAGE_SIZE,
                    offset = page * PAGE_SIZE
                ).rows
            } catch (e: java.lang.Exception) {
                // A failed request gives an empty page, which reaches the paging helper looking
                // the same as a page with no rows.
                listOf<ProductDto>()
            }
        }

    /**
     * Uses the same paging scheme as getProductPageList, but calls the featured endpoint and
     * filters only by category.
     */
    suspend fun getFeaturedProductPageList(categoryId: String? = null): Flow<PagingData<ProductDto>> =
        flowOfPagingData(PAGE_SIZE) { page ->
            try {
                api.getFeaturedProductList(
                    offset = page * PAGE_SIZE,
                    limit = PAGE_SIZE,
                    categoryId = categoryId
                ).rows
            } catch (e: java.lang.Exception) {
                println("Bonjour $e")
                listOf<ProductDto>()
            }
        }

    suspend fun getProductSpotlight(
        storeId: String?,
    ): List<CategorySpotlightDto>? = try {
        // Failure returns null rather than an empty list, so callers can tell an error apart from
        // a store with no spotlight entries.
        api.getProductsSpotlight(
            storeId = storeId,
        )
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        null
    }

    suspend fun getProductDetail(id: String): ProductDetailDto? = try {
        api.getProductDetail(id)
    } catch (e: java.lang.Exception) {
        null
    }


    fun getFeatureStoreList(
        currentLatLng: LatLng,
        productCategoryId: String? = null,
        serviceCategoryId: String? = null,
    ): Flow<List<ShopDto>> =
        flow {
            // The fallback empty list comes from the catch, so one empty list follows a failure,
            // and the flow ends after one emission either way.
            val rows = try {
                // Always asks for the first 16 featured stores, with no paging.
                api.getFeaturedStoreList(
                    offset = 0,
                    limit = 16,
                    productCategoryId = productCategoryId,
                    serviceCategoryId = serviceCategoryId,
                ).rows
            } catch (e: java.lang.Exception) {
                listOf<ShopDto>()
            }
            emit(rows)
        }

    suspend fun getStorePagingList(
        currentLatLng: LatLng?,
        searchText: String? = null,
        productCategoryId: String? = null,
        serviceCategoryId: String? = null,
    ): Flow<PagingData<ShopDto>> = flowOfPagingData(PAGE_SIZE) { page ->
        try {
            // Latitude and longitude are each null when currentLatLng is null, so the request then
            // carries no position.
            api.getStoreList(
                offset = page * PAGE_SIZE,
                limit = PAGE_SIZE,
                searchText = searchText,
                longitude = currentLatLng?.longitude,
                latitude = currentLatLng?.latitude,
                productCategoryId = productCategoryId,
                serviceCategoryId = serviceCategoryId
            ).rows
        } catch (e: java.lang.Exception) {
            println("Bonjours $e")
            listOf<ShopDto>()
        }
    }

    /**
     * Each collection sends one request with the whole list of store ids and emits its result
     * once. An error emits an empty list instead.
     */
    fun getStoreDistanceDeliveryFee(
        storeIds: List<String>,
        currentLatLng: LatLng?,
    ): Flow<List<StoreDistanceDeliveryFeeDto>> = flow {
        val fees = try {
            api.getStoreDistanceDeliveryFee(
                storeIds,
                longitude = currentLatLng?.longitude,
                latitude = currentLatLng?.latitude,
            )
        } catch (e: java.lang.Exception) {
            listOf<StoreDistanceDeliveryFeeDto>()
        }
        emit(fees)
    }

    suspend fun getFeaturedStorePageList(currentLatLng: LatLng?): Flow<PagingData<ShopDto>> =
        flowOfPagingData(PAGE_SIZE) { page ->
            try {
                // Pages through the same featured endpoint as getFeatureStoreList but passes no
                // category filters.
                api.getFeaturedStoreList(
                    offset = page * PAGE_SIZE,
                    limit = PAGE_SIZE
                ).rows
            } catch (e: java.lang.Exception) {
                println("Bonjour $e")
                listOf<ShopDto>()
            }
        }

    suspend fun getStoreDetails(id: String): ShopDto? = try {
        api.getStoreDetail(id)
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        null
    }

    suspend fun getShippingOption(data: FindShippingOptionsDto?): List<ShippingOptionDto>? = try {
        // When data is null, no request is made and the result is null. Otherwise the result is
        // the response body, which may itself be null.
        data?.let { api.getShippingOption(it).body() }
    } catch (e: java.lang.Exception) {
        println("Bonjour $e")
        e.printStackTrace()
        null
    }

    suspend fun getCategoriesList(
        descendants: Int? = null,
        storeId: String? = null,
        searchText: String? = null,
        hasProduct: String? = null
    ): List<CategoryDto>? = try {
        // The API returns the list directly here, while getCategoryChildrenList takes rows from
        // the parent-categories endpoint's wrapped result.
        api.getProductCategories(descendants = descendants, storeId = storeId, searchText = searchText, hasProduct = hasProduct)
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        null
    }

    suspend fun getCategoryChildrenList(
        descendants: Int? = null,
        storeId: String? = null,
        searchText: String? = null,
        hasProduct: String? = null
    ): List<CategoryDto>? = try {
        api.getProductParentCategories(descendants = descendants, storeId = storeId, searchText = searchText, hasProduct = hasProduct).rows
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        null
    }

    companion object {
        /**
         * Serves both as the page size for flowOfPagingData and as each request's limit. The two
         * must stay equal for offsets to line up with pages.
         */
        const val PAGE_SIZE = 20
    }
}
