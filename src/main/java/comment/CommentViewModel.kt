/*
 * Backs a proverb detail screen. loadFromBundle takes the proverb passed in the launching Bundle,
 * publishes it through item, marks it read, and starts fetching its rating summary and, if the
 * preference allows, its comment thread. Server replies arrive through MainThreadCallback and are
 * written into ratingSummary and commentsHtml, which the screen observes. The rating, comment,
 * share and omit actions all read item.value, and they do nothing or return null until
 * loadFromBundle has set it. Posting a comment or toggling a hidden author reloads the thread, so
 * the rendered HTML reflects the change.
 */
package comment

import android.app.Activity
import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.norvavia.kotowaza.R

import app.core.AppUtils
import app.core.Prefs
import app.database.ContentsDao
import app.net.ApiClient
import app.net.MainThreadCallback

import java.io.IOException
import java.net.URLEncoder
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@Suppress("DEPRECATION")
class CommentViewModel(app: Application) : AndroidViewModel(app) {
  private val mutableItem: MutableLiveData<Proverb> = MutableLiveData()
  val item: LiveData<Proverb> = mutableItem
  /**
   * Holds the index passed in under "position"; it stays -1 when no Bundle arrived or the key was
   * missing.
   */
  private var position: Int = -1
  val initialPosition: Int get() = position
  private val mutableRatingSummary: MutableLiveData<String> = MutableLiveData()
  val ratingSummary: LiveData<String> = mutableRatingSummary
  private val mutableCommentsHtml: MutableLiveData<String> = MutableLiveData()
  val commentsHtml: LiveData<String> = mutableCommentsHtml

  companion object {
    /**
     * Page prefix read from the asset once, when the companion object is first used. Every
     * comments page starts with it, and loadComments closes it with the body and html end tags.
     */
    private val header = AppUtils.readAsset("header.dat")

    /**
     * Runs when the comment dialog's send button is pressed. The trimmed name is saved even when
     * the message is empty, so the next dialog prefills it. Only a non-empty message is sent,
     * tagged with the device uuid, and PostCommentCallback reports the outcome.
     */
    private fun postComment(
      nameView: EditText,
      messageView: EditText,
      proverb: Proverb,
      activity: Activity,
      viewModel: CommentViewModel,
      dialog: DialogInterface,
      which: Int
    ) {
      val name: String = AppUtils.trim(nameView.text.toString())
      val msg: String = AppUtils.trim(messageView.text.toString())

      Prefs.putString(Prefs.commentNameKey, name)

      // A message that is empty after trimming sends nothing and shows no toast.
      if (!msg.isEmpty()) {
        val params = arrayListOf<androidx.core.util.Pair<String, String>>().apply {
          add(androidx.core.util.Pair("number", proverb.number))
          add(androidx.core.util.Pair("uuid", AppUtils.getOrCreateUuid()))
          add(androidx.core.util.Pair("name", name))
          add(androidx.core.util.Pair("msg", msg))
        }
        ApiClient.postListWithCallback("set_comment.php", params, PostCommentCallback(activity, viewModel))
      }
    }

    /**
     * Handles a choice from the author menu opened by handleUrl. Item 0 toggles the uuid in the
     * local omit list, choosing remove or add from hasOmit as it was when the menu opened. Item 1,
     * the cancel entry, does nothing. Reloading afterwards swaps that author's messages between
     * their text and the hidden notice.
     */
    private fun onCommentAction(
      hasOmit: Boolean,
      uuid: String,
      viewModel: CommentViewModel,
      dialog: DialogInterface,
      which: Int
    ) {
      when (which) {
        0 -> {
          if (hasOmit) {
            ContentsDao.removeCommentOmit(uuid)
          } else {
            ContentsDao.addCommentOmit(uuid)
          }
          viewModel.loadComments()
        }
      }
    }
  }

  /**
   * Fetches the average and count for one proverb and publishes a formatted line. For example,
   * average "3.46" and cnt "12" give 評価平均 3.5 評価数 12件.
   */
  private fun loadRatings(number: String) {
    val params = androidx.core.util.Pair("number", number)
    ApiClient.postFormWithCallback("get_ratings.php", params, object : MainThreadCallback() {
      override fun onSuccess(result: String) {
        try {
          val json: JSONObject = JSONObject(result)
          val average: String = json.getString("average")
          val cnt: String = json.getString("cnt")
          val text: String = String.format(
            Locale.JAPAN, "評価平均 %.1f 評価数 %d件",
            average.toFloat(),
            cnt.toInt()
          )
          mutableRatingSummary.value = text
        } catch (e: JSONException) {
          onError(e)
        }
      }

      override fun onError(e: Exception) {}
    })
  }

  /**
   * Saves the rating locally, mirrors it into the in-memory proverb's values, then sends it
   * without waiting for a reply. The float is truncated, so 3.5 stars become score "3".
   */
  fun rate(rating: Float) {
    if (item.value != null) {
      val number: String = item.value!!.number
      val score: String = rating.toInt().toString()
      ContentsDao.saveRating(number, score)
      item.value!!.values.put("score", score)

      val params = arrayListOf<androidx.core.util.Pair<String, String>>().apply {
        add(androidx.core.util.Pair("number", number))
        add(androidx.core.util.Pair("uuid", AppUtils.getOrCreateUuid()))
        add(androidx.core.util.Pair("score", score))
      }
      ApiClient.postList("set_rating.php", params)
    }
  }

  /**
   * The layout is inflated against page_content only to get its layout params and is not attached
   * there. The proverb is captured now, so the post goes to that proverb even if item changes
   * while the dialog is open.
   */
  fun showCommentDialog(activity: Activity) {
    if (item.value != null) {
      val proverb: Proverb = item.value!!
      val layoutInflater: LayoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
      val view: View = layoutInflater.inflate(
        R.layout.activity_comment,
        activity.findViewById<View>(R.id.page_content) as ViewGroup,
        false
      )
      val nameEdit: EditText = view.findViewById(R.id.name)
      val msgEdit: EditText = view.findViewById(R.id.message)

      // Prefills the name last stored by postComment, or an empty string on first use.
      val savedName = Prefs.getString(Prefs.commentNameKey, "")
      nameEdit.setText(savedName)

      AlertDialog.Builder(activity)
        .setTitle("コメントを入力")
        .setView(view)
        .setPositiveButton("送信") { dialog, which ->
          postComment(nameEdit, msgEdit, proverb, activity, this, dialog, which)
        }
        .setNegativeButton("キャンセル", null)
        .show()
    }
  }

  /**
   * Returns null when no proverb is loaded. If the Facebook app is installed, it shares only the
   * store URL and copies the proverb text to the clipboard for the user to paste. Otherwise it
   * returns an intent that opens the app's store page instead of sharing.
   */
  fun shareFacebook(): Intent? {
    val text: String? = buildShareText()
    if (text != null) {
      return if (AppUtils.isPackageInstalled("com.facebook.katana")) {
        val intent: Intent = Intent(Intent.ACTION_SEND).apply {
          setPackage("com.facebook.katana")
          type = "text/plain"
          putExtra(Intent.EXTRA_TEXT, ApiClient.marketWebUrl)
        }
        AppUtils.copyToClipboard(text)
        intent
      } else {
        val packageName: String = "com.facebook.katana"
        Intent(
          Intent.ACTION_VIEW,
          Uri.parse("https://market.android.com/details?id=$packageName")
        )
      }
    }
    return null
  }

  fun shareLine(): Intent? {
    val text: String? = buildShareText()
    if (text != null) {
      val encoded: String = URLEncoder.encode(text + ApiClient.marketWebUrl, "UTF-8")
      return Intent(Intent.ACTION_VIEW).apply {
        data = Uri.parse("line://msg/text/$encoded")
      }
    }
    return null
  }

  fun shareTwitter(): Intent? {
    val text: String? = buildShareText()
    if (text != null) {
      val url: String = "https://twitter.com/share?text=$text&url=${ApiClient.marketWebUrl}"
      return Intent(Intent.ACTION_VIEW, Uri.parse(url))
    }
    return null
  }

  /**
   * Expects ContentValues under "ContentValues" and an int under "position". A readDate stamp is
   * added before the Proverb is built, and markRead runs on the calling thread. position is read
   * even when no ContentValues are present.
   */
  fun loadFromBundle(extras: Bundle?) {
    if (extras != null) {
      val contentValues: ContentValues? = BundleCompat.getParcelable(
        extras,
        "ContentValues",
        ContentValues::class.java
      )
      if (contentValues != null) {
        contentValues.put("readDate", Date().toString())
        val proverb: Proverb = Proverb(contentValues)
        ContentsDao.markRead(proverb.number)
        mutableItem.value = proverb
        loadRatings(proverb.number)
        // Comments load only when the show-comments preference is on, which defaults to true.
        if (Prefs.getBoolean(Prefs.showCommentKey, true)) {
          loadComments()
        }
      }
      position = extras.getInt("position", -1)
    }
  }

  fun loadComments() {
    if (item.value != null) {
      val number: String = item.value!!.number
      val params = androidx.core.util.Pair("number", number)
      
      ApiClient.postFormWithCallback("get_comments.php", params, object : MainThreadCallback() {
        override fun onSuccess(result: String) {
          try {
            val commentOmitUuids = ContentsDao.getCommentOmitUuids()
            val arr: JSONArray = JSONArray(result)
            val html: StringBuilder = StringBuilder(header)
            val startComments = "<h4>みんなのコメント</h4>\n\n"
            html.append(startComments)
            
            // 0..length-1 is empty for an empty array, so a thread with no comments still renders
            // the heading.
            for (i: Int in 0..(arr.length() - 1)) {
              val obj: JSONObject = arr.getJSONObject(i)
              var name: String = obj.getString("name")
              val uuid: String = obj.getString("uuid")
              val msg: String = obj.getString("msg")
              // Blank names get a fixed anonymous label.
              if (TextUtils.isEmpty(name)) {
                name = "名無しさん"
              }
              val created: String = obj.getString("created")
              // Comment fields come from other users, so they are HTML-escaped
              val part: String = String.format(
                Locale.JAPANESE,
                "<p class=\"comment\">%d：<a href=\"app://ommit?%s\" class=\"green\">%s</a>：%s</p>",
                i + 1, TextUtils.htmlEncode(uuid), TextUtils.htmlEncode(name), TextUtils.htmlEncode(created)
              )
              html.append(part)
              html.append("\n")
              if (commentOmitUuids.contains(uuid)) {
                html.append("<p>このユーザーのコメントは非表示に設定済みです。</p>")
                html.append("\n\n")
              } else {
                // Escaping runs before newlines are replaced, so the inserted <br> tags are not
                // escaped themselves. For example, "a<b\nc" becomes a&lt;b<br>c.
                val pattern: Pattern = Pattern.compile("\n", Pattern.MULTILINE)
                html.append("<p>${pattern.matcher(TextUtils.htmlEncode(msg)).replaceAll("<br>")}</p>")
                html.append("\n\n")
              }
            }
            html.append("</body>\n</html>")
            mutableCommentsHtml.value = html.toString()
          } catch (e: JSONException) {
            // Parse failures reach the empty onError, which leaves commentsHtml at its last value.
            onError(IOException("Failed"))
          }
        }

        override fun onError(e: Exception) {}
      })
    }
  }

  fun handleUrl(activity: Activity, url: String): Boolean {
    if (url.startsWith("app://ommit?")) {
      val uuid: String = url.replace("app://ommit?", "")
      val hasOmit: Boolean = ContentsDao.getCommentOmitUuids().contains(uuid)
      val items: Array<CharSequence> = arrayOf(
        if (hasOmit) "このユーザーのコメントを再表示" else "このユーザーのコメントを非表示",
        "キャンセル"
      )
      AlertDialog.Builder(activity)
        .setItems(items) { dialog, which ->
          onCommentAction(hasOmit, uuid, this, dialog, which)
        }
        .show()
    }
    return true
  }

  /**
   * Builds the title, a labelled meaning line and a trailing newline. trimIndent then strips the
   * common indentation and the blank last line. Returns null when no proverb is loaded.
   */
  fun buildShareText(): String? {
    if (item.value == null) {
      return null
    }
    val proverb = item.value!!
    val sb = StringBuilder()
    sb.append(proverb.title)
    sb.append("\n【意味】")
    sb.append(proverb.meaning)
    sb.append("\n")
    return sb.toString().trimIndent()
  }

  /**
   * Handles the result of set_comment.php. Success shows a toast and reloads the thread so the new
   * comment appears; failure only shows a toast. It keeps a reference to the Activity until the
   * request completes.
   */
  class PostCommentCallback(
    private val activity: Activity,
    private val viewModel: CommentViewModel
  ) : MainThreadCallback() {
    override fun onSuccess(result: String) {
      Toast.makeText(activity, "コメントを送信しました。", Toast.LENGTH_LONG).show()
      viewModel.loadComments()
    }

    override fun onError(e: Exception) {
      Toast.makeText(activity, "コメントを送信出来ませんでした。", Toast.LENGTH_LONG).show()
    }
  }
}
