/*
 * Declares the client-side contract for the game's HTTP backend as a Retrofit interface, with one
 * suspend method per endpoint, grouped by feature: accounts, play sessions, duels, challenges,
 * rooms, social features, progression, economy, support and app housekeeping. Retrofit builds the
 * implementation, so each annotation fixes the HTTP method and relative path, and the parameters
 * fill the body, the path segments and the query string. Bodies are model objects serialized by
 * the converter the Retrofit instance carries, and each response is parsed into the declared model
 * type. No method takes a token or header, so the current user is identified by whatever the
 * underlying client attaches. Some flows span several calls: the start methods return a
 * SessionResponse, and the session methods then address that session by a numeric id in the path.
 */
package com.valtavex.core.network

import com.valtavex.core.model.AchievementsResponse
import com.valtavex.core.model.AdBody
import com.valtavex.core.model.AdGoldResponse
import com.valtavex.core.model.AnonBody
import com.valtavex.core.model.AppConfigResponse
import com.valtavex.core.model.AuthResponse
import com.valtavex.core.model.BadgesResponse
import com.valtavex.core.model.BuyBody
import com.valtavex.core.model.BuyResponse
import com.valtavex.core.model.CardsGot
import com.valtavex.core.model.CardsView
import com.valtavex.core.model.CatalogResponse
import com.valtavex.core.model.CategoriesResponse
import com.valtavex.core.model.ChallengeCreateBody
import com.valtavex.core.model.ChallengeOne
import com.valtavex.core.model.ChallengeStart
import com.valtavex.core.model.ChallengesResponse
import com.valtavex.core.model.ClaimAllResponse
import com.valtavex.core.model.ClaimResponse
import com.valtavex.core.model.ClanChat
import com.valtavex.core.model.ClanChatSend
import com.valtavex.core.model.ClanCreateBody
import com.valtavex.core.model.ClanDetail
import com.valtavex.core.model.ClanJoinResult
import com.valtavex.core.model.ClanLeaveResult
import com.valtavex.core.model.ClanList
import com.valtavex.core.model.ClanPatch
import com.valtavex.core.model.ClanRequests
import com.valtavex.core.model.ClansOverview
import com.valtavex.core.model.CollWords
import com.valtavex.core.model.CollectionView
import com.valtavex.core.model.ContentBody
import com.valtavex.core.model.ConversationsResponse
import com.valtavex.core.model.CosResult
import com.valtavex.core.model.CosmeticsResponse
import com.valtavex.core.model.DeleteAccountBody
import com.valtavex.core.model.DeleteAllResponse
import com.valtavex.core.model.DeviceBody
import com.valtavex.core.model.DictView
import com.valtavex.core.model.DictWords
import com.valtavex.core.model.DonateBody
import com.valtavex.core.model.DonateResult
import com.valtavex.core.model.DuelConfig
import com.valtavex.core.model.DuelHistoryResponse
import com.valtavex.core.model.DuelLogResponse
import com.valtavex.core.model.DuelResponse
import com.valtavex.core.model.EmailRegisterBody
import com.valtavex.core.model.EventClaim
import com.valtavex.core.model.EventView
import com.valtavex.core.model.FavBody
import com.valtavex.core.model.FavResult
import com.valtavex.core.model.FriendRequestBody
import com.valtavex.core.model.FriendRequestsResponse
import com.valtavex.core.model.FriendsResponse
import com.valtavex.core.model.GoogleBody
import com.valtavex.core.model.GuessBody
import com.valtavex.core.model.InviteBody
import com.valtavex.core.model.InvitesResponse
import com.valtavex.core.model.JokerBody
import com.valtavex.core.model.JokersResponse
import com.valtavex.core.model.LangsView
import com.valtavex.core.model.LeaderboardResponse
import com.valtavex.core.model.LevelsResponse
import com.valtavex.core.model.LivesResponse
import com.valtavex.core.model.LoginBody
import com.valtavex.core.model.MailResponse
import com.valtavex.core.model.MessageBody
import com.valtavex.core.model.MessageSentResponse
import com.valtavex.core.model.MessagesResponse
import com.valtavex.core.model.MyRoomResponse
import com.valtavex.core.model.ModeStartBody
import com.valtavex.core.model.ModesResponse
import com.valtavex.core.model.NickCheckResponse
import com.valtavex.core.model.NicknameBody
import com.valtavex.core.model.NotifBody
import com.valtavex.core.model.NudgesResponse
import com.valtavex.core.model.OffersResponse
import com.valtavex.core.model.OkResponse
import com.valtavex.core.model.PiggyOpen
import com.valtavex.core.model.PiggyView
import com.valtavex.core.model.ProgressionSummary
import com.valtavex.core.model.QuestClaim
import com.valtavex.core.model.QuestsResponse
import com.valtavex.core.model.RandomBody
import com.valtavex.core.model.ReferralEnter
import com.valtavex.core.model.ReferralEnterBody
import com.valtavex.core.model.ReferralView
import com.valtavex.core.model.RegisterBody
import com.valtavex.core.model.RematchResponse
import com.valtavex.core.model.RespondBody
import com.valtavex.core.model.RoleBody
import com.valtavex.core.model.RoomCreateBody
import com.valtavex.core.model.RoomJoinBody
import com.valtavex.core.model.RoomLeave
import com.valtavex.core.model.RoomResponse
import com.valtavex.core.model.RoomsView
import com.valtavex.core.model.RunResponse
import com.valtavex.core.model.SearchResponse
import com.valtavex.core.model.SeasonClaim
import com.valtavex.core.model.SeasonHistory
import com.valtavex.core.model.SeasonTop
import com.valtavex.core.model.SeasonView
import com.valtavex.core.model.SessionResponse
import com.valtavex.core.model.SettingsBody
import com.valtavex.core.model.StatsResponse
import com.valtavex.core.model.Streak
import com.valtavex.core.model.StreakClaim
import com.valtavex.core.model.SuggestBody
import com.valtavex.core.model.SuggestResult
import com.valtavex.core.model.Suggestions
import com.valtavex.core.model.SupportMeta
import com.valtavex.core.model.TJoin
import com.valtavex.core.model.ThemeSelect
import com.valtavex.core.model.ThemesResponse
import com.valtavex.core.model.TicketDetailResponse
import com.valtavex.core.model.TicketsResponse
import com.valtavex.core.model.TournamentDetail
import com.valtavex.core.model.TournamentsResponse
import com.valtavex.core.model.TransactionsResponse
import com.valtavex.core.model.TrioView
import com.valtavex.core.model.UnreadResponse
import com.valtavex.core.model.UseCardBody
import com.valtavex.core.model.UseCardResult
import com.valtavex.core.model.UserResponse
import com.valtavex.core.model.VerifyBody
import com.valtavex.core.model.VerifyResponse
import com.valtavex.core.model.VersionCheckResponse
import com.valtavex.core.model.VipClaim
import com.valtavex.core.model.VipView

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Each method suspends until the response arrives and then returns the parsed body. A non-2xx
 * status surfaces as Retrofit's HttpException and a transport failure as an IOException, so
 * callers must handle both, and cancelling the calling coroutine cancels the request. Every return
 * type is non-null, so a successful response with no body throws instead of returning null. Paths
 * have no leading slash, so they resolve under the base URL's path instead of replacing it.
 */
interface Api {
    // --- auth ---
    @POST("api/auth/register") suspend fun register(@Body b: RegisterBody): AuthResponse
    @POST("api/auth/login") suspend fun login(@Body b: LoginBody): AuthResponse
    /**
     * register, login, anonymous, google and registerEmail all return AuthResponse, so one handler
     * on the caller's side can take the result of any sign-in route.
     */
    @POST("api/auth/anonymous") suspend fun anonymous(@Body b: AnonBody): AuthResponse
    @POST("api/auth/google") suspend fun google(@Body b: GoogleBody): AuthResponse
    @POST("api/auth/nickname") suspend fun setNickname(@Body b: NicknameBody): UserResponse
    /**
     * linkEmail and registerEmail send the same EmailRegisterBody to different paths, but
     * linkEmail answers with a UserResponse rather than the AuthResponse the sign-in calls return.
     */
    @POST("api/auth/link-email") suspend fun linkEmail(@Body b: EmailRegisterBody): UserResponse
    @POST("api/auth/register-email") suspend fun registerEmail(@Body b: EmailRegisterBody): AuthResponse
    /**
     * me takes no id, so the server has to resolve the account from the request's credentials,
     * unlike user(id), which names the account in the path.
     */
    @GET("api/auth/me") suspend fun me(): UserResponse
    /**
     * Retrofit URL-encodes nick into the query string, so a nickname with spaces or non-ASCII
     * letters is sent without breaking the URL.
     */
    @GET("api/auth/nickname/check") suspend fun nickCheck(@Query("nick") nick: String): NickCheckResponse

    // --- game ---
    @POST("api/game/daily/start") suspend fun startDaily(): SessionResponse
    /**
     * page is required and size defaults to 100, so levels(0) and levels(0, 100) send the same
     * request, page=0&size=100.
     */
    @GET("api/game/levels") suspend fun levels(@Query("page") page: Int, @Query("size") size: Int = 100): LevelsResponse
    /**
     * n goes straight into the path, so startLevel(7) posts to api/game/levels/7/start.
     */
    @POST("api/game/levels/{n}/start") suspend fun startLevel(@Path("n") n: Int): SessionResponse
    @GET("api/game/modes/categories") suspend fun modeCategories(): CategoriesResponse
    @GET("api/game/modes") suspend fun modes(): ModesResponse
    /**
     * The default ModeStartBody() means a body is always sent, even when the caller passes none.
     * mode is a free string path segment with no check on the client, so an unknown mode only
     * fails when the server answers.
     */
    @POST("api/game/modes/{mode}/start") suspend fun startMode(@Path("mode") mode: String, @Body b: ModeStartBody = ModeStartBody()): SessionResponse
    /**
     * endMarathon carries no session id and returns a RunResponse rather than a SessionResponse,
     * so which run it ends is decided on the server for the current user.
     */
    @POST("api/game/modes/marathon/end") suspend fun endMarathon(): RunResponse
    /**
     * guess, revive, joker and giveUp all address an existing session by its id and return a
     * SessionResponse, so the caller can replace its copy of the session with each result.
     */
    @POST("api/game/sessions/{id}/guess") suspend fun guess(@Path("id") id: Long, @Body b: GuessBody): SessionResponse
    /**
     * revive, livesAd and adGold all send an AdBody, but each returns the type of its own feature.
     */
    @POST("api/game/sessions/{id}/revive") suspend fun revive(@Path("id") id: Long, @Body b: AdBody): SessionResponse
    @POST("api/game/sessions/{id}/joker") suspend fun joker(@Path("id") id: Long, @Body b: JokerBody): SessionResponse
    @POST("api/game/sessions/{id}/giveup") suspend fun giveUp(@Path("id") id: Long): SessionResponse

    /**
     * buy returns a BuyResponse, which is a different type from the JokersResponse that jokers
     * returns.
     */
    @POST("api/jokers/buy") suspend fun buy(@Body b: BuyBody): BuyResponse
    @GET("api/jokers") suspend fun jokers(): JokersResponse

    @GET("api/duels/config") suspend fun duelConfig(): DuelConfig
    @GET("api/duels/active") suspend fun activeDuel(): DuelResponse
    @GET("api/duels/history") suspend fun duelHistory(): DuelHistoryResponse
    /**
     * duelRandom, duel, activeDuel, duelInvite, duelRespond, duelGuess and duelForfeit all return
     * DuelResponse, so one duel state type covers creating, joining and playing a duel.
     */
    @POST("api/duels/random") suspend fun duelRandom(@Body b: RandomBody): DuelResponse
    // --- user search / profile / messages ---
    @GET("api/users/search") suspend fun search(@Query("q") q: String): SearchResponse
    @GET("api/users/{id}") suspend fun user(@Path("id") id: Long): UserResponse
    @PATCH("api/users/me/settings") suspend fun settings(@Body b: SettingsBody): OkResponse
    @GET("api/messages/unread-count") suspend fun unread(): UnreadResponse
    @GET("api/messages") suspend fun conversations(): ConversationsResponse
    /**
     * send and messages share the path api/messages/{userId} and differ only in HTTP method. The
     * id is a user id, not a message id.
     */
    @POST("api/messages/{userId}") suspend fun send(@Path("userId") id: Long, @Body b: MessageBody): MessageSentResponse
    @GET("api/messages/{userId}") suspend fun messages(@Path("userId") id: Long): MessagesResponse
    /**
     * Retrofit fills the two Long values by placeholder name, so userId and msgId land in their
     * own segments whatever order the parameters are declared in.
     */
    @DELETE("api/messages/{userId}/{msgId}") suspend fun deleteMessage(@Path("userId") id: Long, @Path("msgId") mid: Long): OkResponse
    // --- duels ---
    @GET("api/duels/invites") suspend fun duelInvites(): InvitesResponse
    @POST("api/duels/invite") suspend fun duelInvite(@Body b: InviteBody): DuelResponse
    /**
     * duelRespond needs the duel id in the path together with a RespondBody. duelGuess reuses the
     * GuessBody of the solo session guess.
     */
    @POST("api/duels/{id}/respond") suspend fun duelRespond(@Path("id") id: Long, @Body b: RespondBody): DuelResponse
    @POST("api/duels/{id}/guess") suspend fun duelGuess(@Path("id") id: Long, @Body b: GuessBody): DuelResponse
    @POST("api/duels/{id}/forfeit") suspend fun duelForfeit(@Path("id") id: Long): DuelResponse
    /**
     * duelCancel and duelLeave return only OkResponse, unlike duelForfeit, so a caller that needs
     * the duel's final state must fetch it again with duel(id).
     */
    @POST("api/duels/{id}/cancel") suspend fun duelCancel(@Path("id") id: Long): OkResponse
    @POST("api/duels/{id}/leave") suspend fun duelLeave(@Path("id") id: Long): OkResponse
    /**
     * duelRematch returns its own RematchResponse rather than a DuelResponse.
     */
    @POST("api/duels/{id}/rematch") suspend fun duelRematch(@Path("id") id: Long): RematchResponse
    // --- challenges ---
    @GET("api/challenges") suspend fun challenges(): ChallengesResponse
    /**
     * createChallenge, acceptChallenge and resumeChallenge all answer with ChallengeStart, so one
     * handler can open the challenge game from any of them. declineChallenge returns only
     * OkResponse.
     */
    @POST("api/challenges") suspend fun createChallenge(@Body b: ChallengeCreateBody): ChallengeStart
    @GET("api/challenges/{id}") suspend fun challenge(@Path("id") id: Long): ChallengeOne
    @POST("api/challenges/{id}/accept") suspend fun acceptChallenge(@Path("id") id: Long): ChallengeStart
    @POST("api/challenges/{id}/decline") suspend fun declineChallenge(@Path("id") id: Long): OkResponse
    @POST("api/challenges/{id}/resume") suspend fun resumeChallenge(@Path("id") id: Long): ChallengeStart
    // --- progression: summary / quests / themes ---
    @GET("api/progression/summary") suspend fun progression(): ProgressionSummary
    @GET("api/progression/quests") suspend fun quests(): QuestsResponse
    /**
     * Quest, theme and cosmetic ids are Strings, unlike the Long ids used elsewhere. Retrofit
     * percent-encodes them as path values, so an id containing "/" cannot split the path.
     */
    @POST("api/progression/quests/{id}/claim") suspend fun claimQuest(@Path("id") id: String): QuestClaim
    @GET("api/progression/themes") suspend fun themes(): ThemesResponse
    /**
     * buyTheme and selectTheme both return ThemeSelect, so the buy and select flows can share one
     * result handler.
     */
    @POST("api/progression/themes/{id}/buy") suspend fun buyTheme(@Path("id") id: String): ThemeSelect
    @POST("api/progression/themes/{id}/select") suspend fun selectTheme(@Path("id") id: String): ThemeSelect
    // --- piggy bank ---
    @GET("api/growth/piggy") suspend fun piggy(): PiggyView
    @POST("api/growth/piggy/open/gold") suspend fun openPiggyGold(): PiggyOpen
    // --- rooms ---
    @GET("api/rooms") suspend fun rooms(): RoomsView
    /**
     * createRoom and joinRoom return a RoomResponse. myRoom returns a MyRoomResponse without
     * needing an id, because it is addressed through the "me" path.
     */
    @POST("api/rooms") suspend fun createRoom(@Body b: RoomCreateBody): RoomResponse
    @POST("api/rooms/join") suspend fun joinRoom(@Body b: RoomJoinBody): RoomResponse
    @GET("api/rooms/me") suspend fun myRoom(): MyRoomResponse
    @GET("api/rooms/{id}") suspend fun room(@Path("id") id: Long): RoomResponse
    @POST("api/rooms/{id}/start") suspend fun startRoom(@Path("id") id: Long): RoomResponse
    @POST("api/rooms/{id}/leave") suspend fun leaveRoom(@Path("id") id: Long): RoomLeave
    /**
     * playRoom returns the same SessionResponse type as the solo start calls.
     */
    @POST("api/rooms/{id}/play") suspend fun playRoom(@Path("id") id: Long): SessionResponse
    /**
     * kickRoom fills two path placeholders, the room id and the user id, for example kickRoom(5,
     * 9) posts to api/rooms/5/kick/9.
     */
    @POST("api/rooms/{id}/kick/{userId}") suspend fun kickRoom(@Path("id") id: Long, @Path("userId") userId: Long): OkResponse
    /**
     * joinTournament sits among the room calls but uses the tournament paths. Its TJoin result is
     * separate from the TournamentDetail returned by tournament(id).
     */
    @POST("api/tournaments/{id}/join") suspend fun joinTournament(@Path("id") id: Long): TJoin
    // trio
    @GET("api/trio") suspend fun trio(): TrioView
    /**
     * slot is an Int path segment, so startTrio(2) posts to api/trio/2/start and returns a
     * SessionResponse like the other start calls.
     */
    @POST("api/trio/{slot}/start") suspend fun startTrio(@Path("slot") slot: Int): SessionResponse
    @GET("api/duels/{id}") suspend fun duel(@Path("id") id: Long): DuelResponse
    @GET("api/duels/{id}/log") suspend fun duelLog(@Path("id") id: Long): DuelLogResponse
    @GET("api/shop/catalog") suspend fun shopCatalog(): CatalogResponse
    /**
     * period is passed through as a raw path string with no client-side check of the values it may
     * take.
     */
    @GET("api/leaderboard/{period}") suspend fun leaderboard(@Path("period") period: String): LeaderboardResponse
    // --- dictionary ---
    @GET("api/dictionary") suspend fun dictionary(): DictView
    @POST("api/dictionary/suggestions") suspend fun suggestWord(@Body b: SuggestBody): SuggestResult
    @GET("api/dictionary/suggestions") suspend fun mySuggestions(): Suggestions
    @GET("api/support/meta") suspend fun supportMeta(): SupportMeta
    @GET("api/support/tickets") suspend fun tickets(): TicketsResponse
    @POST("api/support/tickets") @Multipart
    suspend fun createTicket(
        @Part("subject") subject: RequestBody,
        @Part("category") category: RequestBody,
        @Part("message") message: RequestBody,
        @Part screenshot: MultipartBody.Part?,
    ): TicketDetailResponse
    @GET("api/support/tickets/{id}") suspend fun ticket(@Path("id") id: Long): TicketDetailResponse
    @POST("api/support/tickets/{id}/close") suspend fun closeTicket(@Path("id") id: Long): OkResponse
    @DELETE("api/support/tickets/{id}") suspend fun deleteTicket(@Path("id") id: Long): OkResponse
    /**
     * replyTicket combines a path id with multipart parts. As in createTicket, a null screenshot
     * leaves that part out of the form.
     */
    @POST("api/support/tickets/{id}/messages") @Multipart
    suspend fun replyTicket(
        @Path("id") id: Long,
        @Part("message") message: RequestBody,
        @Part screenshot: MultipartBody.Part?,
    ): TicketDetailResponse
    /**
     * dictCategories returns the same CategoriesResponse type as modeCategories, though the two
     * read from different paths.
     */
    @GET("api/dictionary/categories") suspend fun dictCategories(): CategoriesResponse
    /**
     * Retrofit leaves null query values out, so category, favorites and len appear in the URL only
     * when the caller sets them, while q, limit and offset are always sent. With the defaults the
     * request carries limit=100&offset=0, and the next block of 100 would use offset=100.
     */
    @GET("api/dictionary/search") suspend fun dictSearch(
        @Query("q") q: String = "",
        @Query("category") category: String? = null,
        @Query("favorites") favorites: String? = null,
        @Query("len") len: Int? = null,
        @Query("limit") limit: Int = 100,
        @Query("offset") offset: Int = 0,
    ): DictWords
    /**
     * The word id goes in the path and the FavBody in the body, and the outcome comes back as a
     * FavResult.
     */
    @POST("api/dictionary/favorite/{wordId}") suspend fun dictFavorite(@Path("wordId") wordId: Long, @Body b: FavBody): FavResult
    @GET("api/lives") suspend fun lives(): LivesResponse
    /**
     * livesAd returns the same LivesResponse as lives, so the caller can refresh its lives display
     * directly from the result.
     */
    @POST("api/lives/ad") suspend fun livesAd(@Body b: AdBody): LivesResponse
    @GET("api/mail") suspend fun mail(): MailResponse
    @POST("api/mail/claim-all") suspend fun claimAllMail(): ClaimAllResponse
    /**
     * deleteAllMail sends DELETE to the whole api/mail collection, while deleteMail(id) differs
     * only by the trailing id segment.
     */
    @DELETE("api/mail") suspend fun deleteAllMail(): DeleteAllResponse
    @POST("api/mail/{id}/claim") suspend fun claim(@Path("id") id: Long): ClaimResponse
    @POST("api/mail/{id}/read") suspend fun readMail(@Path("id") id: Long): OkResponse
    @DELETE("api/mail/{id}") suspend fun deleteMail(@Path("id") id: Long): OkResponse
    @GET("api/app/config") suspend fun appConfig(): AppConfigResponse

    // --- events / referral / cards / clans / tournaments ---
    @GET("api/events") suspend fun event(): EventView
    /**
     * index is an Int path segment, so claimEvent(0) posts to api/events/claim/0.
     */
    @POST("api/events/claim/{index}") suspend fun claimEvent(@Path("index") index: Int): EventClaim
    @GET("api/referral") suspend fun referral(): ReferralView
    @POST("api/referral/enter") suspend fun enterReferral(@Body b: ReferralEnterBody): ReferralEnter
    @GET("api/cards") suspend fun cards(): CardsView
    @POST("api/cards/pack") suspend fun cardsPack(): CardsGot
    /**
     * cardsPack and cardsDaily both return CardsGot, so both ways of receiving cards share one
     * result type.
     */
    @POST("api/cards/daily") suspend fun cardsDaily(): CardsGot
    @POST("api/cards/use") suspend fun useCard(@Body b: UseCardBody): UseCardResult
    @GET("api/clans") suspend fun clans(): ClansOverview
    @POST("api/clans") suspend fun createClan(@Body b: ClanCreateBody): ClanDetail
    @GET("api/clans/leaderboard") suspend fun clanLeaderboard(): ClanList
    @GET("api/clans/requests") suspend fun clanRequests(): ClanRequests
    @POST("api/clans/leave") suspend fun leaveClan(): ClanLeaveResult
    /**
     * A null before is left out of the query, so clanChat() requests api/clans/chat. clanChat(500)
     * requests api/clans/chat?before=500.
     */
    @GET("api/clans/chat") suspend fun clanChat(@Query("before") before: Long? = null): ClanChat
    /**
     * clanSearch and clanLeaderboard both return ClanList. Retrofit URL-encodes q into the query
     * string.
     */
    @GET("api/clans/search") suspend fun clanSearch(@Query("q") q: String): ClanList
    @GET("api/clans/{id}") suspend fun clan(@Path("id") id: Long): ClanDetail
    @POST("api/clans/{id}/join") suspend fun joinClan(@Path("id") id: Long): ClanJoinResult
    /**
     * action is a free string path segment. Retrofit encodes it but does not limit it to
     * particular values.
     */
    @POST("api/clans/requests/{userId}/{action}") suspend fun clanRequestRespond(
        @Path("userId") userId: Long, @Path("action") action: String): OkResponse
    @POST("api/clans/members/{userId}/kick") suspend fun clanKick(@Path("userId") userId: Long): OkResponse
    @POST("api/clans/members/{userId}/role") suspend fun clanSetRole(
        @Path("userId") userId: Long, @Body b: RoleBody): OkResponse
    /**
     * patchClan targets api/clans/me, so it never names a clan id, and it returns the updated
     * ClanDetail.
     */
    @PATCH("api/clans/me") suspend fun patchClan(@Body b: ClanPatch): ClanDetail
    /**
     * clanChatSend and clanChat share the path api/clans/chat and differ only by POST versus GET.
     */
    @POST("api/clans/chat") suspend fun clanChatSend(@Body b: ContentBody): ClanChatSend
    @POST("api/clans/donate") suspend fun donateClan(@Body b: DonateBody): DonateResult
    @GET("api/tournaments") suspend fun tournaments(): TournamentsResponse
    @GET("api/tournaments/{id}") suspend fun tournament(@Path("id") id: Long): TournamentDetail

    // --- friends ---
    @GET("api/friends") suspend fun friends(): FriendsResponse
    @GET("api/friends/requests") suspend fun friendRequests(): FriendRequestsResponse
    @POST("api/friends/request") suspend fun friendRequest(@Body b: FriendRequestBody): OkResponse
    @POST("api/friends/{id}/accept") suspend fun acceptFriend(@Path("id") id: Long): OkResponse
    @POST("api/friends/{id}/reject") suspend fun rejectFriend(@Path("id") id: Long): OkResponse
    @DELETE("api/friends/{userId}") suspend fun removeFriend(@Path("userId") id: Long): OkResponse

    // --- streak ---
    @GET("api/progression/streak") suspend fun streak(): Streak
    @POST("api/progression/streak/claim") suspend fun claimStreak(): StreakClaim

    // --- vip ---
    @GET("api/vip") suspend fun vip(): VipView
    @POST("api/vip/claim") suspend fun claimVip(): VipClaim

    /**
     * platform defaults to "android" and comes before the required current, so a caller that
     * relies on the default must name the argument. For example, versionCheck(current = 42) sends
     * platform=android&current=42.
     */
    @GET("api/app/version") suspend fun versionCheck(
        @Query("platform") platform: String = "android",
        @Query("current") current: Int,
    ): VersionCheckResponse
    @POST("api/app/version/{id}/downloaded") suspend fun markDownloaded(@Path("id") id: Long): OkResponse
    /**
     * notifSettings uses PATCH with a NotifBody, in the same way settings uses PATCH with a
     * SettingsBody.
     */
    @PATCH("api/nudges/settings") suspend fun notifSettings(@Body b: NotifBody): OkResponse
    // DELETE with a request body needs @HTTP(hasBody = true)
    @HTTP(method = "DELETE", path = "api/users/me", hasBody = true) suspend fun deleteAccount(@Body b: DeleteAccountBody): com.valtavex.core.model.OkResponse
    @POST("api/nudges/device") suspend fun registerDevice(@Body b: DeviceBody): OkResponse

    // --- nudges / collection ---
    @GET("api/nudges/pending") suspend fun nudges(@Query("background") bg: Int = 1): NudgesResponse

    @GET("api/growth/collection") suspend fun collection(): CollectionView
    /**
     * category is a String path segment, percent-encoded by Retrofit, so collectionWords("a b")
     * requests api/growth/collection/a%20b.
     */
    @GET("api/growth/collection/{category}") suspend fun collectionWords(@Path("category") category: String): CollWords

    // --- badges / achievements / season ---
    @GET("api/users/me/badges") suspend fun badges(): BadgesResponse
    @GET("api/progression/achievements") suspend fun achievements(): AchievementsResponse
    @GET("api/season") suspend fun season(): SeasonView
    /**
     * buySeasonGold and claimSeason both return SeasonClaim.
     */
    @POST("api/season/premium/gold") suspend fun buySeasonGold(): SeasonClaim

    @GET("api/season/history") suspend fun seasonHistory(): SeasonHistory
    @GET("api/season/top") suspend fun seasonTop(): SeasonTop

    /**
     * tier and track fill two path segments, so claimSeason(3, t) posts to api/season/claim/3/
     * followed by the encoded value of t.
     */
    @POST("api/season/claim/{tier}/{track}") suspend fun claimSeason(
        @Path("tier") tier: Int, @Path("track") track: String): SeasonClaim

    // --- cosmetics ---
    @GET("api/cosmetics") suspend fun cosmetics(): CosmeticsResponse

    /**
     * buyCosmetic and equipCosmetic fill the same kind and id placeholders, differ only in the
     * final segment, and both return CosResult.
     */
    @POST("api/cosmetics/{kind}/{id}/buy") suspend fun buyCosmetic(
        @Path("kind") kind: String, @Path("id") id: String): CosResult
    @POST("api/cosmetics/{kind}/{id}/equip") suspend fun equipCosmetic(
        @Path("kind") kind: String, @Path("id") id: String): CosResult

    /**
     * verifyPurchase sends the VerifyBody to the server and returns its VerifyResponse.
     */
    @POST("api/shop/purchase/verify") suspend fun verifyPurchase(@Body b: VerifyBody): VerifyResponse

    // --- shop / stats ---
    @POST("api/shop/ad-gold") suspend fun adGold(@Body b: AdBody): AdGoldResponse

    @GET("api/users/me/stats") suspend fun myStats(): StatsResponse
    @GET("api/offers") suspend fun offers(): OffersResponse

    /**
     * transactions and languages, like myStats and badges, use the api/users/me paths, so they
     * take no user id.
     */
    @GET("api/users/me/transactions") suspend fun transactions(): TransactionsResponse
    @GET("api/users/me/languages") suspend fun languages(): LangsView
}
