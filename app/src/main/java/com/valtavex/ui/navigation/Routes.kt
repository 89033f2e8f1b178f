/*
 * Holds the navigation route patterns, whose {name} placeholders stand for arguments, alongside
 * builder functions that fill those placeholders to produce concrete paths. Each builder's output
 * must match its pattern's shape, so a change to one needs the same change to the other.
 */
package com.valtavex.ui.navigation

import android.net.Uri

/** All routes. Dynamic params are single path/query segments (Strings are
 *  URL-encoded by the helpers below). */
object Routes {
    const val SPLASH = "splash"
    const val AUTH = "auth"
    const val HOME = "home"
    const val LEVELS = "levels"
    /**
     * Mode and level are path segments; cat is an optional query argument, so the route also
     * matches paths without it.
     */
    const val GAME = "game/{mode}/{level}?cat={cat}"
    const val DUEL_LOBBY = "duel"
    const val DUEL_LOG = "duel/log/{duelId}"
    const val ROOMS = "rooms"
    const val ROOM = "rooms/{roomId}"
    const val PROFILE = "profile"
    const val COLLECTION = "collection"
    const val DICTIONARY = "dictionary"
    const val ACHIEVEMENTS = "achievements"
    const val TUTORIAL = "tutorial"
    const val SHOP = "shop"
    const val TOURNAMENTS = "tournaments"
    const val CLAN = "clan"
    const val CLAN_CHAT = "clan/chat"
    const val TRIO = "trio"
    const val PIGGY = "piggy"
    const val CHALLENGES = "challenges?friend={friend}"
    const val SEASON = "season"
    const val SEASON_HISTORY = "season/history"
    const val QUESTS = "quests"
    const val THEMES = "themes"
    const val COSMETICS = "cosmetics"
    const val CARDS = "cards"
    const val EVENT = "event"
    const val FRIENDS = "friends"
    const val MESSAGES = "messages"
    const val CHAT = "chat/{userId}/{name}"
    const val USER = "user/{userId}"
    const val DUEL_INVITE = "duel/invite/{friendId}/{friendName}"
    const val SETTINGS = "settings"
    const val MAIL = "mail"
    const val LANGUAGE = "language"
    const val REFERRAL = "referral"
    const val NICK = "nickname"
    const val NICK_EDIT = "nickname/edit"
    // Support: list + a single ticket's thread.
    const val SUPPORT = "support"
    const val TICKET = "support/{ticketId}"
    const val DUEL = "duel/play/{duelId}"
    const val VIP = "vip"
    const val LEADERBOARD = "leaderboard"
    const val MODE_PICK = "modes/{mode}"

    /**
     * The mode is inserted unencoded, so it must be a single plain segment without slashes or
     * query characters.
     */
    fun modePick(mode: String) = "modes/$mode"
    fun room(id: Long) = "rooms/$id"
    /**
     * Example: game("m", 3, "a b") yields "game/m/3?cat=a%20b"; with cat null it is "game/m/3".
     */
    fun game(mode: String, level: Int, cat: String? = null) =
        "game/$mode/$level" + (if (cat != null) "?cat=${Uri.encode(cat)}" else "")
    /**
     * The name is URL-encoded so that a slash or space in it cannot split the path segment.
     */
    fun chat(id: Long, name: String) = "chat/$id/${Uri.encode(name)}"
    /**
     * Example: challenges(7) gives "challenges?friend=7", and challenges() gives plain
     * "challenges".
     */
    fun challenges(friendId: Long? = null) =
        "challenges" + (if (friendId != null) "?friend=$friendId" else "")

    fun user(id: Long) = "user/$id"

    /**
     * The friend's name is encoded for the same reason as in chat().
     */
    fun duelInvite(id: Long, name: String) =
        "duel/invite/$id/${Uri.encode(name)}"

    fun duel(id: Long) = "duel/play/$id"

    fun ticket(id: Long) = "support/$id"

    fun duelLog(id: Long) = "duel/log/$id"
}
