/*
 * Shows a random list of unread proverbs in a swipe-to-refresh list and opens a tapped one in
 * DetailActivity. Loading runs the DAO query on the IO dispatcher and hands the rows to the
 * adapter on the main thread. Both the swipe gesture and the floating button reload the list. When
 * DetailActivity returns RESULT_OK with a position, that row is replaced with the returned
 * ContentValues.
 */
package list

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView

import androidx.fragment.app.Fragment

import adapters.CommentAdapter
import com.norvavia.kotowaza.activity.DetailActivity
import com.safedk.android.utils.Logger
import app.database.ContentsDao
import ui.binding.ListFragmentBinding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CommentListFragment : Fragment() {
  private lateinit var binding: ListFragmentBinding
  private lateinit var adapter: CommentAdapter

  /**
   * The position is sent along so that a result carrying it back can target the same row. Request
   * code 1001 is the code onActivityResult checks.
   */
  private fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
    val item: ContentValues? = adapter.getItem(position) as ContentValues?
    val intent: Intent = Intent(context, DetailActivity::class.java).apply {
      putExtra("position", position)
      putExtra("ContentValues", item)
    }
    safedkStartActivityForResult(this, intent, 1001)
  }

  private fun onRefresh() {
    loadCommentList()
  }

  private fun onRetryClick(v: View) {
    loadCommentList()
  }

  /**
   * Shows the spinner before querying and hides it once the rows are swapped in. Each call
   * replaces the whole list with a fresh random selection.
   */
  private fun loadCommentList() {
    binding.refreshLayout.isRefreshing = true
    CoroutineScope(Dispatchers.IO).launch {
      val list: MutableList<ContentValues> = ContentsDao.getRandomUnreadList()
      CoroutineScope(Dispatchers.Main).launch {
        adapter.clear()
        adapter.addAll(list)
        binding.refreshLayout.isRefreshing = false
      }
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = ListFragmentBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.lifecycleOwner = viewLifecycleOwner
    adapter = CommentAdapter(requireContext())
    binding.listView.adapter = adapter
    binding.listView.setOnItemClickListener { parent, v, position, id ->
      onItemClick(parent, v, position, id)
    }
    binding.refreshLayout.setOnRefreshListener {
      onRefresh()
    }
    binding.fab.setOnClickListener {
      onRetryClick(it)
    }

    // Loads only when the adapter is empty. The adapter is created just above, so this happens
    // every time the view is built.
    if (adapter.isEmpty) {
      loadCommentList()
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Other request codes, cancelled results or a missing position leave the list unchanged.
    if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
      val position: Int = data!!.getIntExtra("position", -1)
      if (position != -1) {
        val item: ContentValues? = data.getParcelableExtra("ContentValues")
        adapter.updateItem(position, item)
      }
    }
  }

  companion object {
    // Logs the call, then starts the activity unless the intent is null
    @JvmStatic
    fun safedkStartActivityForResult(
      fragment: Fragment,
      intent: Intent?,
      requestCode: Int
    ) {
      Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V")
      if (intent == null) {
        return
      }
      fragment.startActivityForResult(intent, requestCode)
    }
  }
}
