/*
 * Shared Compose building blocks that the screens assemble: a full-screen backdrop, a top bar,
 * buttons, labels, placeholders, an avatar, cards, a coin and a toast. GradientButton is the
 * common button core. AppButton only decides whether it fills the width, and KoButton only picks a
 * brush and a fixed 36dp height. Several pieces take nullable inputs. ErrorLine and ToastBubble
 * compose nothing when given null, and KCard, Glass and GoldChip become clickable only when an
 * onClick is supplied.
 */
package com.valtavex.ui.components

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valtavex.ui.fx.ParticleBackground
import com.valtavex.ui.theme.K
import java.util.Locale

/** Ekran iskeleti: degrade fon + parçacıklar; içerik sistem çubuklarının içinde bir Box'tır. */
@Composable
fun Screen(content: @Composable BoxScope.() -> Unit) {
    // Layer order matters: the background brush and the particle layer fill the whole screen
    // behind the system bars, and only the inner content box gets systemBarsPadding, so the
    // content is drawn last and stays clear of those bars.
    Box(Modifier.fillMaxSize().background(K.bgBrush)) {
        ParticleBackground()
        Box(Modifier.fillMaxSize().systemBarsPadding(), content = content)
    }
}

/** Geri oku, başlık ve sağda isteğe bağlı eylemler. */
@Composable
fun TopBar(title: String, onBack: () -> Unit, actions: @Composable RowScope.() -> Unit = {}) {
    // The fixed 56dp row height keeps the back button, the title and any actions vertically
    // centred on one line.
    Row(
        Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, "Geri", tint = K.text)
        }
        Text(
            title,
            Modifier.weight(1f),
            color = K.text,
            fontSize = 20.sp,
            fontWeight = FontWeight.Black,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // Actions come after the title, which has weight 1f, so the title takes whatever width is
        // left and is cut with an ellipsis before it can push the actions off the row.
        actions()
    }
}

/** Degrade zeminli, basınca küçülen buton. */
@Composable
fun GradientButton(
    text: String,
    modifier: Modifier = Modifier,
    brush: Brush = K.primaryBrush,
    enabled: Boolean = true,
    height: Dp = 52.dp,
    onClick: () -> Unit,
) {
    // The remembered source is passed to clickable below, so this same instance reports the press
    // state that drives the scale.
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    // While pressed the scale targets 0.95f, with a stiff spring so the shrink and rebound are
    // quick. Releasing the press returns it to 1f.
    val sc by animateFloatAsState(if (pressed) 0.95f else 1f, spring(stiffness = Spring.StiffnessHigh), label = "gb")
    val shape = RoundedCornerShape(14.dp)
    // Modifier order is deliberate. Scale comes first so the whole shape shrinks, and clip comes
    // before background so the gradient keeps the rounded corners. A disabled button is dimmed to
    // 0.45 alpha, loses its shadow and ignores taps. The indication is null, so the only press
    // feedback is the scale.
    Box(
        modifier = modifier
            .height(height)
            .scale(sc)
            .alpha(if (enabled) 1f else 0.45f)
            .shadow(if (enabled) 4.dp else 0.dp, shape)
            .clip(shape)
            .background(brush)
            .border(1.dp, Color.White.copy(alpha = 0.14f), shape)
            .clickable(interactionSource = interaction, indication = null, enabled = enabled, onClick = onClick)
            .padding(horizontal = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The font size follows the height. KoButton's 36dp gives 13sp, while the default 52dp and
        // ErrorBox's 44dp give 16sp, because 44 is not below 44.
        Text(
            text,
            color = Color.White,
            fontSize = if (height < 44.dp) 13.sp else 16.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** Birincil buton; [freeWidth] false iken tam genişlik kaplar, true iken genişliği [modifier] belirler. */
@Composable
fun AppButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    freeWidth: Boolean = false,
) {
    // With freeWidth false, fillMaxWidth is appended after the caller's modifier, so a caller
    // width set earlier in the chain still applies first.
    GradientButton(text, if (freeWidth) modifier else modifier.fillMaxWidth(), enabled = enabled, onClick = onClick)
}

/** [KoButton] görünümü. */
enum class Btn { Primary, Secondary }

/** Küçük buton: Primary degrade, Secondary sade yüzey. */
@Composable
fun KoButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, variant: Btn = Btn.Primary) {
    // Secondary swaps the primary gradient for a vertical blend of two surface shades. Both
    // variants share the same 36dp height and 13sp text.
    val brush = when (variant) {
        Btn.Primary -> K.primaryBrush
        Btn.Secondary -> Brush.verticalGradient(listOf(K.surfaceHi, K.surface))
    }
    GradientButton(text, modifier, brush, height = 36.dp, onClick = onClick)
}

/** Renkli küçük etiket. */
@Composable
fun Pill(text: String, color: Color = K.accent, modifier: Modifier = Modifier) {
    // RoundedCornerShape(50) is a percentage, so the ends are fully round. The fill uses the
    // colour at 16% alpha and the outline at 50%, and the padding sits inside both.
    Text(
        text,
        modifier
            .clip(RoundedCornerShape(50))
            .background(color.copy(alpha = 0.16f))
            .border(1.dp, color.copy(alpha = 0.5f), RoundedCornerShape(50))
            .padding(horizontal = 10.dp, vertical = 4.dp),
        color = color,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
    )
}

/** Yükleniyor göstergesi. */
@Composable
fun Loading() {
    Box(Modifier.fillMaxWidth().padding(40.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = K.accent)
    }
}

/** Hata mesajı ve tekrar dene butonu. */
@Composable
fun ErrorBox(message: String, onRetry: () -> Unit) {
    // spacedBy puts 12dp between the icon, the message and the retry button without extra spacers.
    Column(
        Modifier.fillMaxWidth().padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("⚠️", fontSize = 40.sp)
        Text(message, color = K.text, fontSize = 15.sp, textAlign = TextAlign.Center)
        GradientButton("TEKRAR DENE", Modifier.width(200.dp), height = 44.dp, onClick = onRetry)
    }
}

/** Tek satır hata metni; [error] null iken hiçbir şey çizmez. */
@Composable
fun ErrorLine(error: String?) {
    // The early return composes nothing, so a null error takes up no layout space.
    if (error == null) return
    Text(error, color = K.red, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
}

/** Boş liste görünümü. */
@Composable
fun EmptyBox(emoji: String, text: String) {
    // The fixed 10dp spacer separates the emoji from the text.
    Column(
        Modifier.fillMaxWidth().padding(40.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(emoji, fontSize = 44.sp)
        Spacer(Modifier.height(10.dp))
        Text(text, color = K.muted, fontSize = 14.sp, textAlign = TextAlign.Center)
    }
}

/**
 * Oyuncu rozeti: kozmetik avatar emojisi (yoksa adın baş harfi), varsa çerçeve degradesi ve
 * çevrimiçi noktası.
 */
@Composable
fun Avatar(
    name: String,
    size: Dp = 40.dp,
    online: Boolean = false,
    avatarId: String? = null,
    frameId: String? = null,
) {
    // Both the frame colours and the emoji are looked up by id, and either result can be absent.
    val frame = Cosmetics.frame(frameId)
    val emoji = Cosmetics.emoji(avatarId)
    Box(Modifier.size(size)) {
        // The frame border scales with the avatar, so 40dp gives a 3.2dp ring. The first colour is
        // appended to the end of the list so the sweep gradient finishes on the colour it starts
        // with, leaving no visible seam.
        Box(
            Modifier
                .matchParentSize()
                .clip(CircleShape)
                .background(K.primaryBrush)
                .then(
                    if (frame != null) Modifier.border(size * 0.08f, Brush.sweepGradient(frame + frame.first()), CircleShape)
                    else Modifier.border(1.dp, K.line, CircleShape)
                ),
            contentAlignment = Alignment.Center,
        ) {
            // Without an emoji, the first character of the name is uppercased with Turkish rules,
            // so "i" becomes "İ". The emoji is drawn at half the size and a letter at 0.42 of it,
            // so 40dp gives 20sp or 16.8sp. An empty name yields empty text.
            Text(
                emoji ?: name.take(1).uppercase(Locale.forLanguageTag("tr")),
                color = Color.White,
                fontSize = (size.value * (if (emoji != null) 0.5f else 0.42f)).sp,
                fontWeight = FontWeight.Black,
            )
        }
        // The online dot is 28% of the size (11.2dp for 40dp). It has a 2dp border in the
        // background colour to separate it from the avatar edge.
        if (online) {
            Box(
                Modifier
                    .align(Alignment.BottomEnd)
                    .size(size * 0.28f)
                    .clip(CircleShape)
                    .background(K.green)
                    .border(2.dp, K.bg, CircleShape)
            )
        }
    }
}

/** Değer + etiket kutusu; [emoji] verilirse değerin üstünde gösterilir. */
@Composable
fun StatBox(
    value: String,
    label: String,
    modifier: Modifier = Modifier,
    color: Color = K.text,
    emoji: String? = null,
) {
    // Clip comes before background so the surface has 14dp rounded corners. The value is limited
    // to one line, while the label can wrap and is centred.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(K.surface)
            .padding(horizontal = 8.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (emoji != null) Text(emoji, fontSize = 18.sp)
        Text(value, color = color, fontSize = 18.sp, fontWeight = FontWeight.Black, maxLines = 1)
        Text(label, color = K.muted, fontSize = 10.sp, textAlign = TextAlign.Center)
    }
}

/** Yüzey kartı; [onClick] verilirse tıklanır. */
@Composable
fun KCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    border: Color = K.line,
    content: @Composable ColumnScope.() -> Unit,
) {
    val shape = RoundedCornerShape(16.dp)
    // The clickable is added after clip, so the ripple stays inside the rounded shape. It is added
    // before padding, so the padded area is tappable too.
    Column(
        modifier
            .clip(shape)
            .background(K.surface)
            .border(1.dp, border, shape)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(14.dp),
        content = content,
    )
}

/** Yarı saydam cam kart; [onClick] verilirse tıklanır. */
@Composable
fun Glass(
    onClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    val shape = RoundedCornerShape(16.dp)
    // Unlike KCard, there is no inner padding, so the content decides its own insets.
    Box(
        modifier
            .clip(shape)
            .background(Color.White.copy(alpha = 0.06f))
            .border(1.dp, Color.White.copy(alpha = 0.12f), shape)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        content = content,
    )
}

/** Altın para simgesi. */
@Composable
fun Coin(size: Dp) {
    // The first circle uses the default radius, half the smaller side. The inner ring has a radius
    // of min/3.2 and a stroke of 8% of min, so a 16dp coin gets a 5dp ring 1.28dp wide.
    Canvas(Modifier.size(size)) {
        drawCircle(K.goldBrush)
        drawCircle(Color(0xFFFFF4C2).copy(alpha = 0.9f), this.size.minDimension / 3.2f, style = Stroke(width = this.size.minDimension * 0.08f))
    }
}

/** Altın bakiyesi rozeti; [onClick] verilirse tıklanır (ör. mağazaya gider). */
@Composable
fun GoldChip(gold: Long, modifier: Modifier = Modifier, onClick: (() -> Unit)? = null) {
    Row(
        modifier
            .clip(RoundedCornerShape(50))
            .background(K.surface)
            .border(1.dp, K.gold.copy(alpha = 0.5f), RoundedCornerShape(50))
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 10.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Coin(16.dp)
        Spacer(Modifier.width(5.dp))
        // "%,d" groups thousands with the device's default format locale, so 1234567 shows as
        // "1,234,567" or "1.234.567" depending on that locale.
        Text(String.format("%,d", gold), color = K.gold, fontSize = 14.sp, fontWeight = FontWeight.Black)
    }
}

/** Bölüm başlığı; varsayılan yatay boşluk [modifier] ile değiştirilebilir. */
@Composable
fun SectionTitle(text: String, modifier: Modifier = Modifier.padding(horizontal = 16.dp)) {
    // The vertical padding is added after the caller's modifier. Replacing the default modifier
    // drops the 16dp horizontal padding, but the top and bottom spacing stays.
    Text(
        text,
        modifier.padding(top = 14.dp, bottom = 6.dp),
        color = K.text,
        fontSize = 16.sp,
        fontWeight = FontWeight.ExtraBold,
    )
}

/** Kısa bildirim baloncuğu; [text] null iken gizli. */
@Composable
fun ToastBubble(text: String?, modifier: Modifier = Modifier) {
    // A null text composes nothing, so the bubble disappears without leaving any space.
    if (text == null) return
    // The first padding forms an outer margin outside the shadow. The padding after the background
    // insets the text inside the bubble.
    Text(
        text,
        modifier
            .padding(top = 8.dp, start = 24.dp, end = 24.dp)
            .shadow(6.dp, RoundedCornerShape(50))
            .clip(RoundedCornerShape(50))
            .background(K.surfaceHi)
            .border(1.dp, K.accent.copy(alpha = 0.5f), RoundedCornerShape(50))
            .padding(horizontal = 16.dp, vertical = 10.dp),
        color = K.text,
        fontSize = 14.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
    )
}
