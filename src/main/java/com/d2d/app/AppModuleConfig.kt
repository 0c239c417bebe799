/*
 * Builds the app's Koin dependency graph by hand: a single invoke call constructs one
 * BeanDefinition per type and adds it to the given module's definition set, with no Koin DSL
 * involved. Shared infrastructure, API interfaces, repositories and two navigation helpers are
 * registered as singles in the root scope. Every screen view model is registered as a factory and
 * then tagged for Koin's Android view model support. Nothing is instantiated here; the builder
 * object passed as each definition's callback runs later, when Koin first resolves that type. The
 * Suppress annotation lets this file reach Koin declarations that are not visible outside the
 * library, and the direct BeanDefinition construction and addDefinition calls below depend on that
 * access.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.d2d.app

import com.d2d.app.model.LoginDestination
import com.d2d.app.model.NavDestRefresher
import com.d2d.app.repo.AddressRepo
import com.d2d.app.repo.CartsRepo
import com.d2d.app.repo.D2dRepo
import com.d2d.app.repo.GoogleMapRepo
import com.d2d.app.repo.OrderRepo
import com.d2d.app.repo.PageRepo
import com.d2d.app.repo.ProductRepo
import com.d2d.app.repo.PromotionRepo
import com.d2d.app.repo.ServicesRepo
import com.d2d.app.repo.UserRepo
import com.d2d.app.swagger.apis.AddressApi
import com.d2d.app.swagger.apis.AuthApi
import com.d2d.app.swagger.apis.CartsApi
import com.d2d.app.swagger.apis.D2dApi
import com.d2d.app.swagger.apis.GoogleMapApi
import com.d2d.app.swagger.apis.OrdersApi
import com.d2d.app.swagger.apis.PagesApi
import com.d2d.app.swagger.apis.ProductApi
import com.d2d.app.swagger.apis.PromoApi
import com.d2d.app.swagger.apis.ServicesApi
import com.d2d.app.swagger.apis.UsersApi
import com.d2d.app.ui.ShellViewModel
import com.d2d.app.ui.account.AccountViewModel
import com.d2d.app.ui.address.AddressViewModel
import com.d2d.app.ui.balance.BalanceViewModel
import com.d2d.app.ui.bank.BankViewModel
import com.d2d.app.ui.booking.BookingViewModel
import com.d2d.app.ui.booking.CheckoutViewModel
import com.d2d.app.ui.cart.CartViewModel
import com.d2d.app.ui.checkout.product.ProductCheckoutViewModel
import com.d2d.app.ui.checkout.service.ServiceCheckoutViewModel
import com.d2d.app.ui.connectwithus.ConnectWithUsViewModel
import com.d2d.app.ui.home.HomeViewModel
import com.d2d.app.ui.livetrack.LiveTrackBookingViewModel
import com.d2d.app.ui.login.LoginViewModel
import com.d2d.app.ui.notif.NotifViewModel
import com.d2d.app.ui.order.OrderViewModel
import com.d2d.app.ui.orderdetail.product.ProductOrderDetailViewModel
import com.d2d.app.ui.orderdetail.service.ServiceOrderDetailViewModel
import com.d2d.app.ui.page.PageViewModel
import com.d2d.app.ui.page.SlugPageViewModel
import com.d2d.app.ui.points.PointsViewModel
import com.d2d.app.ui.product.ProductViewModel
import com.d2d.app.ui.productdetail.ProductDetailViewModel
import com.d2d.app.ui.profile.ProfileViewModel
import com.d2d.app.ui.promo.PromoViewModel
import com.d2d.app.ui.rating.DriverRatingViewModel
import com.d2d.app.ui.services.ServicesViewModel
import com.d2d.app.ui.settings.SettingsViewModel
import com.d2d.app.ui.shop.ShopViewModel
import com.d2d.app.ui.shopinfo.ShopInfoViewModel
import com.d2d.app.ui.voucher.VoucherViewModel
import com.squareup.moshi.Moshi

import java.util.concurrent.Executor

import okhttp3.OkHttpClient

import org.koin.androidx.viewmodel.dsl.setIsViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import org.koin.core.module.addDefinition

import retrofit2.Retrofit

// Registers the app's singletons (clients, APIs, repositories) and view model factories with Koin.
internal object AppModuleConfig : (Module) -> Unit {
    /**
     * Implements the function type so the object can be applied to a Module like a lambda. It only
     * stores definitions and resolves nothing, so the registration order inside it places no
     * constraint on dependencies between the types. For example, the view models are registered
     * before Moshi, OkHttpClient, Retrofit and the APIs. That is harmless as long as this call
     * finishes before the first lookup of any of these types.
     */
    override fun invoke(module: Module): Unit {
        // Constructor arguments, in order: the scope (root, so a single lives as long as the Koin
        // container), the primary class used for lookup, and the qualifier. The qualifier is null,
        // so lookup is by type alone. Then come the callback that builds the instance and the
        // kind. Next is the list of extra bound types; it is empty, so MainApp resolves only as
        // MainApp and not through a supertype. The options come last.
        val mainApp: BeanDefinition<MainApp> = BeanDefinition(module.rootScope, MainApp::class, null,
            MainAppDefinition, Kind.Single, emptyList(), module.makeOptions(false, false))
        // Every definition here has a null qualifier and does not request override. Each class may
        // therefore appear only once in this method, and a second entry for the same primary type
        // would collide with the first when added to the set.
        module.definitions.addDefinition(mainApp)
        // Kind.Single means one AppSharedPrefs instance is created on first request and then
        // handed to every consumer, so any state it holds is shared across the app.
        val appSharedPrefs: BeanDefinition<AppSharedPrefs> = BeanDefinition(module.rootScope,
            AppSharedPrefs::class, null, AppSharedPrefsDefinition, Kind.Single, emptyList(),
            module.makeOptions(false, false))
        module.definitions.addDefinition(appSharedPrefs)
        // Registered under the Executor interface itself, so consumers must ask for
        // java.util.concurrent.Executor. With no secondary types, requesting the concrete class
        // that ExecutorDefinition returns would not find this definition.
        val executor: BeanDefinition<Executor> = BeanDefinition(module.rootScope, Executor::class, null,
            ExecutorDefinition, Kind.Single, emptyList(), module.makeOptions(false, false))
        module.definitions.addDefinition(executor)
        // Kind.Factory makes Koin call the builder on every request, so each screen gets a fresh
        // AccountViewModel. The one-argument makeOptions relies on the default for the second
        // flag. The callback's name ends in Factory while most others end in Definition; only the
        // Kind argument decides whether an instance is shared.
        val accountViewModel: BeanDefinition<AccountViewModel> =
            BeanDefinition(module.rootScope, AccountViewModel::class, null,
            AccountViewModelFactory, Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(accountViewModel)
        // Tags the definition as an Android view model for the koin-androidx-viewmodel extension.
        // Every view model below follows the same build, add, tag sequence, and a new screen model
        // should copy all three steps.
        accountViewModel.setIsViewModel()
        // Uses the same factory-plus-tag pattern as the account view model.
        // AddressViewModelFactory is only the callback, and Kind.Factory is what makes each
        // request produce a new instance.
        val addressViewModel: BeanDefinition<AddressViewModel> =
            BeanDefinition(module.rootScope, AddressViewModel::class, null,
            AddressViewModelFactory, Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(addressViewModel)
        addressViewModel.setIsViewModel()
        val bankViewModel: BeanDefinition<BankViewModel> =
            BeanDefinition(module.rootScope, BankViewModel::class, null, BankViewModelDefinition,
            Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(bankViewModel)
        bankViewModel.setIsViewModel()
        val balanceViewModel: BeanDefinition<BalanceViewModel> =
            BeanDefinition(module.rootScope, BalanceViewModel::class, null, BalanceViewModelDefinition,
            Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(balanceViewModel)
        balanceViewModel.setIsViewModel()
        val checkoutViewModel: BeanDefinition<CheckoutViewModel> =
            BeanDefinition(module.rootScope, CheckoutViewModel::class, null, CheckoutViewModelDefinition,
            Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(checkoutViewModel)
        checkoutViewModel.setIsViewModel()
        val homeViewModel: BeanDefinition<HomeViewModel> =
            BeanDefinition(module.rootScope, HomeViewModel::class, null, HomeViewModelDefinition,
            Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(homeViewModel)
        homeViewModel.setIsViewModel()
        // MainViewModel, MainApp, AppSharedPrefs and the definition objects are referenced without
        // imports because they sit in this file's package.
        val mainViewModel: BeanDefinition<MainViewModel> =
            BeanDefinition(module.rootScope, MainViewModel::class, null, MainViewModelDefinition,
            Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(mainViewModel)
        mainViewModel.setIsViewModel()
        val notifViewModel: BeanDefinition<NotifViewModel> =
            BeanDefinition(module.rootScope, NotifViewModel::class, null, NotifViewModelDefinition,
            Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(notifViewModel)
        notifViewModel.setIsViewModel()
        val promoViewModel: BeanDefinition<PromoViewModel> =
            BeanDefinition(module.rootScope, PromoViewModel::class, null, PromoViewModelDefinition,
            Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(promoViewModel)
        promoViewModel.setIsViewModel()
        val pageViewModel: BeanDefinition<PageViewModel> =
            BeanDefinition(module.rootScope, PageViewModel::class, null, PageViewModelDefinition,
            Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(pageViewModel)
        pageViewModel.setIsViewModel()
        val connectWithUsViewModel: BeanDefinition<ConnectWithUsViewModel> =
            BeanDefinition(module.rootScope, ConnectWithUsViewModel::class, null,
            ConnectWithUsViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(connectWithUsViewModel)
        connectWithUsViewModel.setIsViewModel()
        val profileViewModel: BeanDefinition<ProfileViewModel> =
            BeanDefinition(module.rootScope, ProfileViewModel::class, null, ProfileViewModelDefinition,
            Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(profileViewModel)
        profileViewModel.setIsViewModel()
        val bookingViewModel: BeanDefinition<BookingViewModel> =
            BeanDefinition(module.rootScope, BookingViewModel::class, null, BookingViewModelDefinition,
            Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(bookingViewModel)
        bookingViewModel.setIsViewModel()
        val driverRatingViewModel: BeanDefinition<DriverRatingViewModel> =
            BeanDefinition(module.rootScope, DriverRatingViewModel::class, null,
            DriverRatingViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(driverRatingViewModel)
        driverRatingViewModel.setIsViewModel()
        val liveTrackBookingViewModel: BeanDefinition<LiveTrackBookingViewModel> =
            BeanDefinition(module.rootScope, LiveTrackBookingViewModel::class, null,
            LiveTrackBookingViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(liveTrackBookingViewModel)
        liveTrackBookingViewModel.setIsViewModel()
        val settingsViewModel: BeanDefinition<SettingsViewModel> =
            BeanDefinition(module.rootScope, SettingsViewModel::class, null, SettingsViewModelDefinition,
            Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(settingsViewModel)
        settingsViewModel.setIsViewModel()
        // ShellViewModel is also a factory, so each request for it gets a separate instance.
        // Shared state between screens can only live in the singles registered further down, not
        // in this view model.
        val shellViewModel: BeanDefinition<ShellViewModel> =
            BeanDefinition(module.rootScope, ShellViewModel::class, null, ShellViewModelDefinition,
            Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(shellViewModel)
        shellViewModel.setIsViewModel()
        val slugPageViewModel: BeanDefinition<SlugPageViewModel> =
            BeanDefinition(module.rootScope, SlugPageViewModel::class, null, SlugPageViewModelDefinition,
            Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(slugPageViewModel)
        slugPageViewModel.setIsViewModel()
        val loginViewModel: BeanDefinition<LoginViewModel> =
            BeanDefinition(module.rootScope, LoginViewModel::class, null, LoginViewModelDefinition,
            Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(loginViewModel)
        loginViewModel.setIsViewModel()
        val pointsViewModel: BeanDefinition<PointsViewModel> =
            BeanDefinition(module.rootScope, PointsViewModel::class, null, PointsViewModelDefinition,
            Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(pointsViewModel)
        pointsViewModel.setIsViewModel()
        val voucherViewModel: BeanDefinition<VoucherViewModel> =
            BeanDefinition(module.rootScope, VoucherViewModel::class, null, VoucherViewModelDefinition,
            Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(voucherViewModel)
        voucherViewModel.setIsViewModel()
        val shopViewModel: BeanDefinition<ShopViewModel> =
            BeanDefinition(module.rootScope, ShopViewModel::class, null, ShopViewModelDefinition,
            Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(shopViewModel)
        shopViewModel.setIsViewModel()
        val shopInfoViewModel: BeanDefinition<ShopInfoViewModel> =
            BeanDefinition(module.rootScope, ShopInfoViewModel::class, null, ShopInfoViewModelDefinition,
            Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(shopInfoViewModel)
        shopInfoViewModel.setIsViewModel()
        val productViewModel: BeanDefinition<ProductViewModel> =
            BeanDefinition(module.rootScope, ProductViewModel::class, null, ProductViewModelDefinition,
            Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(productViewModel)
        productViewModel.setIsViewModel()
        val productDetailViewModel: BeanDefinition<ProductDetailViewModel> =
            BeanDefinition(module.rootScope, ProductDetailViewModel::class, null,
            ProductDetailViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(productDetailViewModel)
        productDetailViewModel.setIsViewModel()
        val cartViewModel: BeanDefinition<CartViewModel> =
            BeanDefinition(module.rootScope, CartViewModel::class, null, CartViewModelDefinition,
            Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(cartViewModel)
        cartViewModel.setIsViewModel()
        val productCheckoutViewModel: BeanDefinition<ProductCheckoutViewModel> =
            BeanDefinition(module.rootScope, ProductCheckoutViewModel::class, null,
            ProductCheckoutViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(productCheckoutViewModel)
        productCheckoutViewModel.setIsViewModel()
        val orderViewModel: BeanDefinition<OrderViewModel> =
            BeanDefinition(module.rootScope, OrderViewModel::class, null, OrderViewModelDefinition,
            Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(orderViewModel)
        orderViewModel.setIsViewModel()
        val productOrderDetailViewModel: BeanDefinition<ProductOrderDetailViewModel> =
            BeanDefinition(module.rootScope, ProductOrderDetailViewModel::class, null,
            ProductOrderDetailViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(productOrderDetailViewModel)
        productOrderDetailViewModel.setIsViewModel()
        val servicesViewModel: BeanDefinition<ServicesViewModel> =
            BeanDefinition(module.rootScope, ServicesViewModel::class, null, ServicesViewModelDefinition,
            Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(servicesViewModel)
        servicesViewModel.setIsViewModel()
        // The product and service flows each register their own checkout and order-detail view
        // models under distinct classes. Because lookup is by type with no qualifier, the classes
        // must stay distinct for both to coexist.
        val serviceCheckoutViewModel: BeanDefinition<ServiceCheckoutViewModel> =
            BeanDefinition(module.rootScope, ServiceCheckoutViewModel::class, null,
            ServiceCheckoutViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(serviceCheckoutViewModel)
        serviceCheckoutViewModel.setIsViewModel()
        val serviceOrderDetailViewModel: BeanDefinition<ServiceOrderDetailViewModel> =
            BeanDefinition(module.rootScope, ServiceOrderDetailViewModel::class, null,
            ServiceOrderDetailViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
        module.definitions.addDefinition(serviceOrderDetailViewModel)
        serviceOrderDetailViewModel.setIsViewModel()
        // From here on every registration is Kind.Single with makeOptions(false, false): false for
        // both override and eager creation. Each of these is therefore built lazily on first
        // request, unless the module itself is configured to create at start.
        val moshi: BeanDefinition<Moshi> = BeanDefinition(module.rootScope, Moshi::class, null,
            MoshiDefinition, Kind.Single, emptyList(), module.makeOptions(false, false))
        module.definitions.addDefinition(moshi)
        // Bound to OkHttpClient exactly, so a consumer that asks for this type receives the one
        // shared client and its connection pool.
        val okhttp3OkHttpClient: BeanDefinition<OkHttpClient> =
            BeanDefinition(module.rootScope, OkHttpClient::class, null, OkHttpClientDefinition,
            Kind.Single, emptyList(), module.makeOptions(false, false))
        module.definitions.addDefinition(okhttp3OkHttpClient)
        // One shared Retrofit instance. Because lookup ignores registration order, its builder may
        // ask Koin for the Moshi and OkHttpClient singles registered just above, or for any other
        // type in this module.
        val retrofit2Retrofit: BeanDefinition<Retrofit> = BeanDefinition(module.rootScope,
            Retrofit::class, null, RetrofitDefinition, Kind.Single, emptyList(),
            module.makeOptions(false, false))
        module.definitions.addDefinition(retrofit2Retrofit)
        // Each API interface gets exactly one shared instance. The builders carry a Single suffix,
        // but as elsewhere the Kind argument, not the name, sets the lifetime.
        val addressApi: BeanDefinition<AddressApi> = BeanDefinition(module.rootScope,
            AddressApi::class, null, AddressApiSingle, Kind.Single, emptyList(),
            module.makeOptions(false, false))
        module.definitions.addDefinition(addressApi)
        val authApi: BeanDefinition<AuthApi> = BeanDefinition(module.rootScope, AuthApi::class,
            null, AuthApiSingle, Kind.Single, emptyList(), module.makeOptions(false, false))
        module.definitions.addDefinition(authApi)
        // D2dApi is bound by its own interface type, like the other APIs, so the repositories and
        // view models that depend on it all receive the same object.
        val d2dApi: BeanDefinition<D2dApi> = BeanDefinition(module.rootScope, D2dApi::class, null,
            D2dApiSingle, Kind.Single, emptyList(), module.makeOptions(false, false))
        module.definitions.addDefinition(d2dApi)
        val promoApi: BeanDefinition<PromoApi> = BeanDefinition(module.rootScope, PromoApi::class,
            null, PromoApiSingle, Kind.Single, emptyList(), module.makeOptions(false, false))
        module.definitions.addDefinition(promoApi)
        val ordersApi: BeanDefinition<OrdersApi> = BeanDefinition(module.rootScope,
            OrdersApi::class, null, OrdersApiSingle, Kind.Single, emptyList(),
            module.makeOptions(false, false))
        module.definitions.addDefinition(ordersApi)
        val pagesApi: BeanDefinition<PagesApi> = BeanDefinition(module.rootScope, PagesApi::class,
            null, PagesApiSingle, Kind.Single, emptyList(), module.makeOptions(false, false))
        module.definitions.addDefinition(pagesApi)
        val usersApi: BeanDefinition<UsersApi> = BeanDefinition(module.rootScope, UsersApi::class,
            null, UsersApiSingle, Kind.Single, emptyList(), module.makeOptions(false, false))
        module.definitions.addDefinition(usersApi)
        val productApi: BeanDefinition<ProductApi> = BeanDefinition(module.rootScope,
            ProductApi::class, null, ProductApiSingle, Kind.Single, emptyList(),
            module.makeOptions(false, false))
        module.definitions.addDefinition(productApi)
        val cartsApi: BeanDefinition<CartsApi> = BeanDefinition(module.rootScope, CartsApi::class,
            null, CartsApiSingle, Kind.Single, emptyList(), module.makeOptions(false, false))
        module.definitions.addDefinition(cartsApi)
        val servicesApi: BeanDefinition<ServicesApi> = BeanDefinition(module.rootScope,
            ServicesApi::class, null, ServicesApiSingle, Kind.Single, emptyList(),
            module.makeOptions(false, false))
        module.definitions.addDefinition(servicesApi)
        // GoogleMapApi is registered alongside the app's own API interfaces and follows the same
        // single-instance rule.
        val googleMapApi: BeanDefinition<GoogleMapApi> = BeanDefinition(module.rootScope,
            GoogleMapApi::class, null, GoogleMapApiSingle, Kind.Single, emptyList(),
            module.makeOptions(false, false))
        module.definitions.addDefinition(googleMapApi)
        // Repositories are Kind.Single even though this builder's name ends in Factory, so every
        // consumer of AddressRepo shares one instance.
        val addressRepo: BeanDefinition<AddressRepo> = BeanDefinition(module.rootScope,
            AddressRepo::class, null, AddressRepoFactory, Kind.Single, emptyList(),
            module.makeOptions(false, false))
        module.definitions.addDefinition(addressRepo)
        // D2dRepo, PromotionRepo and OrderRepo also use Factory-suffixed builders with
        // Kind.Single. Switching any of them to Kind.Factory would give each caller its own
        // repository and split any cached data they hold.
        val d2dRepo: BeanDefinition<D2dRepo> = BeanDefinition(module.rootScope, D2dRepo::class,
            null, D2dRepoFactory, Kind.Single, emptyList(), module.makeOptions(false, false))
        module.definitions.addDefinition(d2dRepo)
        val promotionRepo: BeanDefinition<PromotionRepo> = BeanDefinition(module.rootScope,
            PromotionRepo::class, null, PromotionRepoFactory, Kind.Single, emptyList(),
            module.makeOptions(false, false))
        module.definitions.addDefinition(promotionRepo)
        val orderRepo: BeanDefinition<OrderRepo> = BeanDefinition(module.rootScope,
            OrderRepo::class, null, OrderRepoFactory, Kind.Single, emptyList(),
            module.makeOptions(false, false))
        module.definitions.addDefinition(orderRepo)
        // The remaining repositories use Definition-suffixed builders. The registration shape is
        // identical to the ones above, so all repositories behave the same way at runtime.
        val pageRepo: BeanDefinition<PageRepo> = BeanDefinition(module.rootScope, PageRepo::class,
            null, PageRepoDefinition, Kind.Single, emptyList(), module.makeOptions(false, false))
        module.definitions.addDefinition(pageRepo)
        val userRepo: BeanDefinition<UserRepo> = BeanDefinition(module.rootScope, UserRepo::class,
            null, UserRepoDefinition, Kind.Single, emptyList(), module.makeOptions(false, false))
        module.definitions.addDefinition(userRepo)
        val productRepo: BeanDefinition<ProductRepo> = BeanDefinition(module.rootScope,
            ProductRepo::class, null, ProductRepoDefinition, Kind.Single, emptyList(),
            module.makeOptions(false, false))
        module.definitions.addDefinition(productRepo)
        val cartsRepo: BeanDefinition<CartsRepo> = BeanDefinition(module.rootScope,
            CartsRepo::class, null, CartsRepoDefinition, Kind.Single, emptyList(),
            module.makeOptions(false, false))
        module.definitions.addDefinition(cartsRepo)
        val servicesRepo: BeanDefinition<ServicesRepo> = BeanDefinition(module.rootScope,
            ServicesRepo::class, null, ServicesRepoDefinition, Kind.Single, emptyList(),
            module.makeOptions(false, false))
        module.definitions.addDefinition(servicesRepo)
        // GoogleMapRepo is a single, so every caller shares the same repository in front of the
        // one GoogleMapApi instance.
        val googleMapRepo: BeanDefinition<GoogleMapRepo> = BeanDefinition(module.rootScope,
            GoogleMapRepo::class, null, GoogleMapRepoDefinition, Kind.Single, emptyList(),
            module.makeOptions(false, false))
        module.definitions.addDefinition(googleMapRepo)
        // NavDestRefresher is a root-scope single, so every caller receives the same object and
        // anything it records is visible app-wide until the Koin container is closed.
        val navDestRefresher: BeanDefinition<NavDestRefresher> = BeanDefinition(module.rootScope,
            NavDestRefresher::class, null, NavDestRefresherDefinition, Kind.Single, emptyList(),
            module.makeOptions(false, false))
        module.definitions.addDefinition(navDestRefresher)
        // LoginDestination is likewise shared by every requester. A value set through it in one
        // screen is the value another screen reads.
        val loginDestination: BeanDefinition<LoginDestination> = BeanDefinition(module.rootScope,
            LoginDestination::class, null, LoginDestinationDefinition, Kind.Single, emptyList(),
            module.makeOptions(false, false))
        // This is the last registration. Adding a new type means adding a definition here with a
        // class not yet registered, or a qualifier, so it does not clash with an existing entry.
        module.definitions.addDefinition(loginDestination)
    }
}
