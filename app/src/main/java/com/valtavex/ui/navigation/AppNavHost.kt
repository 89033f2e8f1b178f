/*
 * Builds the app's root navigation graph and picks where it starts: a splash screen shows until
 * the view model supplies a start route, then a NavHost registers every destination. Effects keyed
 * on the current route and the signed-in user run side tasks: the music scene, a redirect from
 * home to nickname or tutorial, the notification permission prompt, one-shot deep-link routing,
 * and toasts for socket events. A lifecycle observer re-runs the update check each time the app
 * returns to the foreground after the first time. Destination lambdas only navigate or pop, and
 * screens' ViewModels read route arguments from their own back-stack entry.
 */
package com.valtavex.ui.navigation

import android.os.Build
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.valtavex.core.notify.PushRegistrar
import com.valtavex.ui.auth.AuthScreen
import com.valtavex.ui.auth.NicknameScreen
import com.valtavex.ui.community.CardsScreen
import com.valtavex.ui.community.ClanChatScreen
import com.valtavex.ui.community.ClanScreen
import com.valtavex.ui.community.EventScreen
import com.valtavex.ui.duel.DuelLobbyScreen
import com.valtavex.ui.duel.DuelLogScreen
import com.valtavex.ui.duel.DuelScreen
import com.valtavex.ui.friends.FriendsScreen
import com.valtavex.ui.game.GameScreen
import com.valtavex.ui.growth.CollectionScreen
import com.valtavex.ui.growth.ReferralScreen
import com.valtavex.ui.home.HomeAction
import com.valtavex.ui.home.HomeScreen
import com.valtavex.ui.leaderboard.LeaderboardScreen
import com.valtavex.ui.levels.LevelsScreen
import com.valtavex.ui.mail.MailScreen
import com.valtavex.ui.messages.ChatScreen
import com.valtavex.ui.messages.ConversationsScreen
import com.valtavex.ui.modes.ModeIntroScreen
import com.valtavex.ui.party.DictionaryScreen
import com.valtavex.ui.party.LanguageScreen
import com.valtavex.ui.party.RequestGameScreen
import com.valtavex.ui.party.RoomsScreen
import com.valtavex.ui.party.SeasonHistoryScreen
import com.valtavex.ui.profile.ProfileScreen
import com.valtavex.ui.profile.UserProfileScreen
import com.valtavex.ui.progression.AchievementsScreen
import com.valtavex.ui.progression.QuestsScreen
import com.valtavex.ui.progression.ThemeCollectionScreen
import com.valtavex.ui.settings.SettingsScreen
import com.valtavex.ui.shop.ShopScreen
import com.valtavex.ui.social.CosmeticsScreen
import com.valtavex.ui.social.TournamentsScreen
import com.valtavex.ui.splash.SplashScreen
import com.valtavex.ui.support.SupportScreen
import com.valtavex.ui.support.TicketScreen
import com.valtavex.ui.tutorial.TutorialScreen
import com.valtavex.ui.update.UpdateDialogHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/** Kök navigasyon. Oturum durumuna göre girişe yönlendirir, tüm ekranları kaydeder. */
@Composable
fun AppNavHost(
    nav: NavHostController = rememberNavController(),
    vm: AppViewModel = hiltViewModel(),
    deeplink: String? = null
) {
    // While this stays null the function returns early after drawing the splash, so the NavHost
    // below is only built once a start route exists; that early return is what makes the later
    // `start!!` non-null.
    var start by remember { mutableStateOf<String?>(null) } // null = başlangıç kararı bekleniyor

    // The Unit key runs this once when AppNavHost enters composition. Whatever startDestination
    // returns becomes the NavHost start; the effects below only compare it with "home".
    LaunchedEffect(Unit) {
        start = vm.startDestination()
    }

    // Yeni kayıtlı kullanıcı (nickname yok) önce takma ad seçer; sonra hoş geldin eğitimi
    // otomatik başlar (bkz. LaunchedEffect zinciri). Tek bir kez gösterilir.
    val userForTut by vm.users.user.collectAsStateWithLifecycle()
    // rememberSaveable keeps the flag across configuration changes, so coming back to home in the
    // same session does not open the tutorial a second time before tutorialDone catches up.
    var tutorialShown by rememberSaveable { mutableStateOf(false) }
    // While the splash is showing no NavHost has set an entry, so the route is null until the
    // graph is built.
    val curEntry by nav.currentBackStackEntryAsState()
    // This is the route template, not the filled-in path: a concrete duel gives
    // "duel/play/{duelId}". That is why the comparisons below use templates.
    val curRoute = curEntry?.destination?.route

    // Müzik sahnesi: düello oynarken 'duel', diğer her yerde 'home'.
    // Route şablonu (`duel/play/{duelId}`) ile karşılaştırılır.
    LaunchedEffect(curRoute) {
        // During the splash curRoute is null, so the scene starts as "home".
        vm.music.setScene(if (curRoute == "duel/play/{duelId}") "duel" else "home")
    }

    // The keys make this re-run on every route change and whenever the user's id, tutorialDone or
    // nicknameSet changes. So returning to home after choosing a nickname triggers the tutorial
    // check again.
    LaunchedEffect(curRoute, userForTut?.id, userForTut?.tutorialDone, userForTut?.nicknameSet) {
        // Until a user is loaded there is nothing to decide.
        val u = userForTut ?: return@LaunchedEffect
        // Redirects only start from home, so auth, nickname and every other screen are never
        // interrupted.
        if (curRoute != "home") return@LaunchedEffect
        when {
            // The when checks nickname first: a user without one is sent to choose a nickname and
            // only reaches the tutorial branch on a later run, once nicknameSet is true.
            !u.nicknameSet -> nav.navigate("nickname") { launchSingleTop = true }
            // first() reads the stored value once and suspends only for that read. The tutorial is
            // skipped when that value equals this user's id, so another account on the same device
            // still gets it.
            !u.tutorialDone && !tutorialShown && vm.session.tutorialSeenLocally.first() != u.id -> {
                // Eğitim yalnız o hesap için bir kez gösterilir (bkz. tutorialSeenLocally).
                tutorialShown = true
                // The flag is set before navigating, so the run that happens on the later return
                // to home does not push the tutorial again.
                nav.navigate("tutorial") { launchSingleTop = true }
            }
        }
    }

    // Push izni: Android 13+'ta başlangıç ana ekran olunca sor. Reddedilirse sessizce atla.
    val notifLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { /* sonuç: izin verilirse bildirimler gelir, verilmezse sessiz */ }
    // Keyed on start, so this fires when the start decision is "home" (a session that already
    // exists), not after a fresh sign-in from auth. API 33 is Android 13, the first level where
    // POST_NOTIFICATIONS is a runtime permission, and the result is ignored.
    LaunchedEffect(start) {
        if (start == "home" && Build.VERSION.SDK_INT >= 33) {
            notifLauncher.launch("android.permission.POST_NOTIFICATIONS")
        }
    }

    // Bildirim bağlantısı (deeplink) -> ilgili ekrana git; her bağlantı bir kez işlenir.
    var handledLink by remember { mutableStateOf<String?>(null) }
    // Links are only routed when startup landed on home. A new deeplink value re-runs the effect,
    // and the same string twice in a row is skipped.
    LaunchedEffect(start, deeplink) {
        if (start != "home" || deeplink == null || deeplink == handledLink) return@LaunchedEffect
        // The link is marked handled before it is mapped, so an unknown keyword that hits the else
        // branch is also consumed and not tried again.
        handledLink = deeplink
        // Maps a link keyword to a route. Some aliases share a target: "challenge"/"challenges",
        // "room"/"rooms" and "tournament"/"tournaments". For example "clanchat" gives "clan/chat"
        // and "daily" gives the game route for mode "daily" at level 0. Routes that need arguments
        // are built with the Routes helpers.
        val target = when (deeplink) {
            "shop" -> "shop"
            "collection" -> "collection"
            "achievements" -> "achievements"
            "leaderboard" -> "leaderboard"
            "challenges", "challenge" -> Routes.challenges()
            "duel" -> "duel"
            "clanchat" -> "clan/chat"
            "mail" -> "mail"
            "clan" -> "clan"
            "daily" -> Routes.game("daily", 0)
            "cards" -> "cards"
            "messages" -> "messages"
            "friends" -> "friends"
            "season" -> "season"
            "seasonhistory" -> "season/history"
            "piggy" -> "piggy"
            "room" -> "rooms"
            "rooms" -> "rooms"
            "trio" -> "trio"
            "vip" -> "vip"
            "settings" -> "settings"
            "hard" -> Routes.modePick("hard")
            "tournament" -> "tournaments"
            "support" -> "support"
            "quests" -> "quests"
            "event" -> "event"
            "language" -> "language"
            "cosmetics" -> "cosmetics"
            "marathon" -> Routes.modePick("marathon")
            "timed" -> Routes.modePick("timed")
            "category" -> Routes.modePick("category")
            "dictionary" -> "dictionary"
            "themes" -> "themes"
            "levels" -> "levels"
            "tournaments" -> "tournaments"
            "referral" -> "referral"
            else -> return@LaunchedEffect
        }
        // A plain navigate pushes the target on top of home, so back returns to home.
        nav.navigate(target)
    }

    // Güncelleme yoklamasını uygulama her öne geldiğinde de çalıştır.
    // İlk RESUME = başlangıç → atla; sonrakiler → kontrol et.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner: if it changes, onDispose removes the old observer and a new one starts
    // with first = true.
    DisposableEffect(lifecycleOwner) {
        // Adding an observer to a lifecycle that is already resumed replays the events up to
        // RESUMED, so the first ON_RESUME seen here is the catch-up at startup, not a return from
        // the background.
        var first = true
        val obs = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // Only later resumes (coming back to the foreground) start an update check.
                if (first) { first = false } else { scopeLaunchCheck(vm) }
            }
        }
        lifecycleOwner.lifecycle.addObserver(obs)
        // Removing the observer stops it from outliving this composable and keeping vm reachable.
        onDispose { lifecycleOwner.lifecycle.removeObserver(obs) }
    }

    // Yeni sürüm varsa her ekranda gelen güncelleme diyaloğu.
    UpdateDialogHost(vm.updates)

    // The effects above and UpdateDialogHost are already in the composition, but nothing below,
    // including the NavHost, is composed until a start route exists.
    if (start == null) {
        // Başlangıç kararı beklenirken ilerleme ve durum metniyle açılış ekranı.
        val bp by vm.bootProgress.collectAsStateWithLifecycle()
        // bp and bs are passed straight to SplashScreen as its progress and status text.
        val bs by vm.bootStatus.collectAsStateWithLifecycle()
        SplashScreen(bp, bs)
        return
    }
    // This reads the same flow as userForTut; its id keys the push and socket effect below.
    val user by vm.users.user.collectAsStateWithLifecycle()

    val ctx = LocalContext.current
    // Giriş yapıldıktan sonra push kaydını eşitle ve gerçek zamanlı olayları dinle.
    LaunchedEffect(user?.id) {
        // Keyed on user id, so this runs on sign-in and on an account switch. When the id changes
        // or becomes null, the coroutine and its child collectors are cancelled, and a null user
        // starts nothing.
        if (user != null) {
            // Syncs once right away so registration matches the new session before any preference
            // change arrives.
            PushRegistrar.sync(ctx, vm.api, vm.session)
            // This is a child coroutine so that it runs alongside the socket collection below, and
            // both end together when the key changes. Each notifOn emission re-syncs the push
            // registration.
            launch { vm.session.notifOn.collect { PushRegistrar.sync(ctx, vm.api, vm.session) } }
            // collect suspends until the effect is cancelled, and any event name not listed is
            // ignored.
            vm.socket.events.collect { ev ->
                when (ev.name) {
                    "duel:invite" -> {
                        // A duel invite is the only event that also navigates; the rest only show
                        // a toast.
                        Toast.makeText(ctx, "Duello daveti geldi", Toast.LENGTH_SHORT).show()
                        nav.navigate(Routes.DUEL_LOBBY)
                    }
                    "duel:rematch-friendly" -> Toast.makeText(ctx, "Rakibin rövanş daveti var – Bekleyen rövanşlar", Toast.LENGTH_LONG).show()
                    "game:kicked" -> Toast.makeText(ctx, "Takımdan çıkarıldın", Toast.LENGTH_LONG).show()
                    "game:supported-on" -> Toast.makeText(ctx, "❤️ Özel kullanıcı sizi destekledi", Toast.LENGTH_LONG).show()
                    "game:supported-off" -> Toast.makeText(ctx, "Bir özel kullanıcının desteği bitti", Toast.LENGTH_SHORT).show()
                    "duel:declined" -> Toast.makeText(ctx, "Duello daveti reddedildi", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    // Geçiş animasyonlarının süresi (ms)
    val dur = 260
    // New screens slide in from a fifth of the width to the right while fading in, and leaving
    // screens only fade. On back, the popped screen slides out by a fifth while the screen beneath
    // fades in. For example, at 1080 px wide the offset is 1080 / 5 = 216 px.
    NavHost(
        navController = nav,
        startDestination = start!!,
        enterTransition = { slideInHorizontally(tween(dur)) { it / 5 } + fadeIn(tween(dur)) },
        exitTransition = { fadeOut(tween(dur)) },
        popEnterTransition = { fadeIn(tween(dur)) },
        popExitTransition = { slideOutHorizontally(tween(dur)) { it / 5 } + fadeOut(tween(dur)) }
    ) {
        // After sign-in the nickname route replaces auth: the inclusive popUpTo removes auth, so
        // back cannot return to the login screen.
        composable("auth") { AuthScreen(onDone = { nav.navigate(Routes.NICK) { popUpTo(Routes.AUTH) { inclusive = true } } }) }
        // NicknameDestination(nav) returns the destination content, which is called here with this
        // animated scope and the back-stack entry. The same pattern is used for challenges, vip,
        // season, piggy and trio.
        composable("nickname") { NicknameDestination(nav)(this, it) }
        // The edit variant can go back. Finishing or backing out both pop to whichever screen
        // opened it (profile or settings).
        composable("nickname/edit") { NicknameScreen(onDone = { nav.popBackStack() }, canGoBack = true, onBack = { nav.popBackStack() }) }
        composable("home") {
            // Every HomeAction maps to one route. Some share targets: Cards and Minigame both open
            // cards, Friends opens the conversations list, and Clan opens clan chat.
            HomeScreen(
                onA = { a -> when (a) {
                    HomeAction.Achievements -> nav.navigate(Routes.ACHIEVEMENTS)
                    HomeAction.Levels -> nav.navigate(Routes.LEVELS)
                    HomeAction.Category -> nav.navigate(Routes.modePick("category"))
                    HomeAction.Timed -> nav.navigate(Routes.modePick("timed"))
                    HomeAction.Marathon -> nav.navigate(Routes.modePick("marathon"))
                    HomeAction.Hard -> nav.navigate(Routes.modePick("hard"))
                    // The literal path fills the invite template with friendId "local" and
                    // friendName "Yerel", so the lobby opens in invite mode with those values.
                    HomeAction.DuelLocal -> nav.navigate("duel/invite/local/Yerel")
                    HomeAction.DuelPlay -> nav.navigate(Routes.DUEL_LOBBY)
                    HomeAction.MultiTrio -> nav.navigate(Routes.TRIO)
                    HomeAction.MultiRequest -> nav.navigate(Routes.ROOMS)
                    HomeAction.Shop -> nav.navigate(Routes.SHOP)
                    HomeAction.Trade -> nav.navigate(Routes.COLLECTION)
                    HomeAction.Tournament -> nav.navigate(Routes.TOURNAMENTS)
                    HomeAction.Season -> nav.navigate(Routes.SEASON)
                    HomeAction.Quests -> nav.navigate(Routes.QUESTS)
                    HomeAction.Event -> nav.navigate(Routes.EVENT)
                    HomeAction.Cards -> nav.navigate(Routes.CARDS)
                    HomeAction.Piggy -> nav.navigate(Routes.PIGGY)
                    HomeAction.Minigame -> nav.navigate(Routes.CARDS)
                    HomeAction.Cosmetics -> nav.navigate(Routes.COSMETICS)
                    HomeAction.Themes -> nav.navigate(Routes.THEMES)
                    HomeAction.Dictionary -> nav.navigate(Routes.DICTIONARY)
                    HomeAction.Leaderboard -> nav.navigate(Routes.LEADERBOARD)
                    HomeAction.Mail -> nav.navigate(Routes.MAIL)
                    HomeAction.Friends -> nav.navigate(Routes.MESSAGES)
                    HomeAction.Clan -> nav.navigate(Routes.CLAN_CHAT)
                    HomeAction.Profile -> nav.navigate(Routes.PROFILE)
                    HomeAction.Settings -> nav.navigate(Routes.SETTINGS)
                    HomeAction.Support -> nav.navigate(Routes.SUPPORT)
                    // Daily is the game route with mode "daily" and level 0, the same target the
                    // "daily" deep link uses.
                    HomeAction.Daily -> nav.navigate(Routes.game("daily", 0))
                    HomeAction.Referral -> nav.navigate(Routes.REFERRAL)
                }
            } )
        }
        // onProfile receives a user id and opens that user's profile route.
        composable("clan") { ClanScreen(onBack = { nav.popBackStack() }, onPlay = { nav.navigate(Routes.DUEL_LOBBY) }, onOpenChat = { nav.navigate(Routes.CLAN_CHAT) }, onProfile = { nav.navigate(Routes.user(it)) }) }
        composable("clan/chat") { ClanChatScreen(onBack = { nav.popBackStack() }, onClan = { nav.navigate(Routes.CLAN) }, onProfile = { nav.navigate(Routes.user(it)) }) }
        composable("event") { EventScreen(onBack = { nav.popBackStack() }, onPlayCategory = { cat -> nav.navigate(Routes.game("category", 0, cat)) }) }
        composable("cards") { CardsScreen(onBack = { nav.popBackStack() }) }
        composable("rooms") { RoomsScreen(onBack = { nav.popBackStack() }, onRoom = { id -> nav.navigate(Routes.room(id)) }, onShop = { nav.navigate(Routes.SHOP) }) }
        // The room id is a string here, but onPlay calls toInt() on its id because the game
        // route's level segment is IntType. The id must therefore be numeric text.
        composable("rooms/{roomId}", arguments = listOf(navArgument("roomId") { type = NavType.StringType })) {
            RequestGameScreen(onBack = { nav.popBackStack() }, onPlay = { id -> nav.navigate(Routes.game("room", id.toInt())) })
        }
        composable("dictionary") { DictionaryScreen(onBack = { nav.popBackStack() }) }
        composable("language") { LanguageScreen(onBack = { nav.popBackStack() }, onMarket = { nav.navigate(Routes.SHOP) }) }
        composable("season/history") { SeasonHistoryScreen(onBack = { nav.popBackStack() }) }
        composable("tournaments") { TournamentsScreen(onBack = { nav.popBackStack() }) }
        // The friend query argument defaults to "", so a bare "challenges" also matches this
        // destination.
        composable("challenges?friend={friend}", arguments = listOf(navArgument("friend") { type = NavType.StringType; defaultValue = "" })) {
            ChallengesDestination(nav)(this, it)
        }
        composable("cosmetics") { CosmeticsScreen(onBack = { nav.popBackStack() }, onMarket = { nav.navigate(Routes.SHOP) }, onMission = { nav.navigate(Routes.SEASON) }) }
        composable("vip") { VipDestination(nav)(this, it) }
        composable("season") { SeasonDestination(nav)(this, it) }
        composable("piggy") { PiggyDestination(nav)(this, it) }
        composable("trio") { TrioDestination(nav)(this, it) }
        composable("collection") { CollectionScreen(onBack = { nav.popBackStack() }) }
        composable("referral") { ReferralScreen(onBack = { nav.popBackStack() }) }
        // Quests pass their own mode id and level number straight into the game route.
        composable("quests") { QuestsScreen(onBack = { nav.popBackStack() }, onGame = { id, i -> nav.navigate(Routes.game(id, i)) }) }
        composable("achievements") { AchievementsScreen(onBack = { nav.popBackStack() }) }
        composable("themes") { ThemeCollectionScreen(onBack = { nav.popBackStack() }, onMarket = { nav.navigate(Routes.SHOP) }) }
        // Levels open the game in mode "level" at the chosen number.
        composable("levels") { LevelsScreen(onBack = { nav.popBackStack() }, onPlay = { i -> nav.navigate(Routes.game("level", i)) }) }
        composable(
            "game/{mode}/{level}?cat={cat}",
            arguments = listOf(
                navArgument("mode") { type = NavType.StringType },
                navArgument("level") { type = NavType.IntType },
                navArgument("cat") { type = NavType.StringType; defaultValue = "turkce" }
            )
        ) {
            // GameViewModel reads mode, level and cat from this entry's arguments. `level` is
            // declared IntType, so the route must carry a number in that segment.
            GameScreen(
                onBack = { nav.popBackStack() },
                onNextLevel = { n -> nav.navigate(Routes.game("level", n)) { popUpTo(Routes.GAME) { inclusive = true } } },
                onShop = { nav.navigate(Routes.SHOP) },
            )
        }
        // The mode comes from the path; orEmpty gives "" if the argument is absent.
        composable("modes/{mode}", arguments = listOf(navArgument("mode") { type = NavType.StringType })) { back ->
            val mode = back.arguments?.getString("mode").orEmpty()
            // Starting a mode opens the game at level 0 with the category chosen on the intro
            // screen.
            ModeIntroScreen(mode, onBack = { nav.popBackStack() }, onStart = { cat -> nav.navigate(Routes.game(mode, 0, cat)) })
        }
        // The shop can open VIP on top of itself, so back from VIP returns to the shop.
        composable("shop") { ShopScreen(onBack = { nav.popBackStack() }, onVip = { nav.navigate(Routes.VIP) }) }
        composable("leaderboard") { LeaderboardScreen(onBack = { nav.popBackStack() }, onProfile = { nav.navigate(Routes.user(it)) }) }
        composable("friends") {
            FriendsScreen(
                onBack = { nav.popBackStack() },
                onChat = { id, nm -> nav.navigate(Routes.chat(id, nm)) },
                onDuelInvite = { id, nm -> nav.navigate(Routes.duelInvite(id, nm)) },
                onOpenDuel = { id -> nav.navigate(Routes.duel(id)) },
                onProfile = { nav.navigate(Routes.user(it)) },
                onChallenge = { id -> nav.navigate(Routes.challenges(id)) },
            )
        }
        // Opening a conversation builds the chat route from the peer's id and name.
        composable("messages") { ConversationsScreen(onBack = { nav.popBackStack() }, onOpen = { id, nm -> nav.navigate(Routes.chat(id, nm)) }, onFriends = { nav.navigate(Routes.FRIENDS) }) }
        // The name travels as a path segment next to the id and is read back as a String argument.
        composable("chat/{userId}/{name}", arguments = listOf(navArgument("userId") { type = NavType.StringType }, navArgument("name") { type = NavType.StringType })) { back ->
            // ChatViewModel reads userId and name from this entry's arguments.
            ChatScreen(onBack = { nav.popBackStack() })
        }
        composable("mail") { MailScreen(onBack = { nav.popBackStack() }) }
        // Profile and settings both open the same nickname edit route.
        composable("profile") { ProfileScreen(onBack = { nav.popBackStack() }, onShop = { nav.navigate(Routes.SHOP) }, onEditName = { nav.navigate(Routes.NICK_EDIT) }, onCosmetics = { nav.navigate(Routes.COSMETICS) }) }
        // From another user's profile, chat and duel invite take that user's id and name.
        composable("user/{userId}", arguments = listOf(navArgument("userId") { type = NavType.StringType })) {
            UserProfileScreen(onBack = { nav.popBackStack() }, onChat = { id, nm -> nav.navigate(Routes.chat(id, nm)) }, onDuel = { id, nm -> nav.navigate(Routes.duelInvite(id, nm)) })
        }
        composable("settings") {
            SettingsScreen(
                onBack = { nav.popBackStack() },
                // Logging out clears the whole stack, so back cannot return into the old session.
                onLoggedOut = { nav.navigate(Routes.AUTH) { popUpTo(0) } },
                onSupport = { nav.navigate(Routes.SUPPORT) },
                onTutorial = { nav.navigate(Routes.TUTORIAL) },
                onEditNick = { nav.navigate(Routes.NICK_EDIT) },
                onThemes = { nav.navigate(Routes.THEMES) },
                onLanguage = { nav.navigate(Routes.LANGUAGE) },
            )
        }
        // Each ticket opens the "support/{ticketId}" route below.
        composable("support") { SupportScreen(onBack = { nav.popBackStack() }, onOpen = { id -> nav.navigate(Routes.ticket(id)) }) }
        composable("support/{ticketId}", arguments = listOf(navArgument("ticketId") { type = NavType.StringType })) { back ->
            // TicketViewModel reads ticketId from this entry's arguments.
            TicketScreen(onBack = { nav.popBackStack() })
        }
        // Finishing the tutorial pops everything above home (home itself stays, because inclusive
        // is false). launchSingleTop then reuses that home entry, so the tutorial does not stay on
        // the back stack.
        composable("tutorial") {
            TutorialScreen(
                onDone = {
                    // Eğitim tamamlandı: ana ekrana dön.
                    nav.navigate(Routes.HOME) { popUpTo(Routes.HOME) { inclusive = false }; launchSingleTop = true }
                },
            )
        }
        // The duel log is reached from the lobby and from a finished duel, always by duel id.
        composable("duel/log/{duelId}", arguments = listOf(navArgument("duelId") { type = NavType.StringType })) {
            DuelLogScreen(onBack = { nav.popBackStack() })
        }
        // The duel lobby; on "duel/invite/..." the same lobby invites that friend.
        composable("duel") { DuelLobby(nav) }
        // Both lobby routes render the same composable; only the arguments on the entry differ.
        composable("duel/invite/{friendId}/{friendName}", arguments = listOf(navArgument("friendId") { type = NavType.StringType }, navArgument("friendName") { type = NavType.StringType })) { DuelLobby(nav) }
        // This template is the one the music effect checks, so the "duel" scene plays only on this
        // route.
        composable("duel/play/{duelId}", arguments = listOf(navArgument("duelId") { type = NavType.StringType })) {
            // DuelViewModel reads duelId from this entry's arguments; a rematch replaces this duel.
            DuelScreen(
                onExit = { nav.popBackStack() },
                onLog = { id -> nav.navigate(Routes.duelLog(id)) },
                onRematch = { id -> nav.navigate(Routes.duel(id)) { popUpTo(Routes.DUEL) { inclusive = true } } },
            )
        }
    }
    } // AppNavHost sonu

/** The duel lobby; its ViewModel reads friendId/friendName when the route carries them. */
@Composable
private fun DuelLobby(nav: NavHostController) {
    // Opening a duel pushes the play route, so exiting the duel pops back to this lobby.
    DuelLobbyScreen(
        onBack = { nav.popBackStack() },
        onOpenDuel = { id -> nav.navigate(Routes.duel(id)) },
        onFriends = { nav.navigate(Routes.FRIENDS) },
        onLog = { id -> nav.navigate(Routes.duelLog(id)) },
    )
}

/** Güncelleme yoklamasını ana dispatcher'da başlatır (composable'lardan yan etki için). */
private fun scopeLaunchCheck(vm: AppViewModel) {
    // Each call makes a new Main-thread scope that nothing here cancels, so the check runs to
    // completion even if the UI leaves composition in the meantime.
    CoroutineScope(Dispatchers.Main).launch {
        vm.updates.check()
    }
}
