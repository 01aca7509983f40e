/*
 * Lists the collected words of one type, taken from the "collection_word_type" argument, and runs
 * selection and deletion for CollectionWordsActivity. setupView queries the presenter by type and
 * builds the list with createAdapterConsumer; after a delete, the same query reloads it through
 * refreshAdapterConsumer, which also ends the activity's delete mode. Tapping a word remembers its
 * position and opens WordDetailActivity; on return, onResume re-checks that word and drops its row
 * if it is no longer collected. Each subscription is handed to presenter.addDisposable.
 */
package com.velneno.wordrecitaion.ui.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseFindFragment;
import com.velneno.wordrecitaion.R;
import com.velneno.wordrecitaion.model.WordAndBook;
import com.velneno.wordrecitaion.ui.book.adapter.CollectingDeleteDialog;
import com.velneno.wordrecitaion.ui.book.adapter.CollectionWordsAdapter;
import com.velneno.wordrecitaion.ui.book.presenter.CollectionWords;
import com.velneno.wordrecitaion.ui.book.presenter.CollectionWordsPresenterImpl;
import com.velneno.wordrecitaion.ui.main.WordDetailActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class CollectionWordsFragment extends BaseFindFragment<CollectionWords.presenter> implements CollectionWords.view {
    private RecyclerView rlWordList;
    private CollectionWordsAdapter adapter;
    private ImageView ivEmpty;
    /**
     * createAdapterConsumer handles the first load and wires the list; refreshAdapterConsumer
     * handles reloads after a deletion.
     */
    private Consumer<List<WordAndBook>> createAdapterConsumer;
    private Consumer<List<WordAndBook>> refreshAdapterConsumer;
    private int wordListType;
    /**
     * -1 means no word has been opened yet; a row click stores its position for checkWord.
     */
    private int checkPosition = -1;
    /**
     * The list last delivered by the presenter, also given to the adapter; checkWord removes from
     * it by position.
     */
    private List<WordAndBook> wordAndBooks;

    public static CollectionWordsFragment getInstance(Bundle bundle) {
        CollectionWordsFragment fragment = new CollectionWordsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutId = R.layout.fragment_word_list;
        // The presenter is created before super.onCreateView so it exists when setupView queries
        // it.
        presenter = new CollectionWordsPresenterImpl();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkWord();
    }

    private void checkWord() {
        // Skips when no word was opened, the list is empty, or the stored position is past the
        // list's end.
        if (checkPosition != -1 && wordAndBooks.size() > 0 && checkPosition < wordAndBooks.size()) {
            WordAndBook wordAndBook = wordAndBooks.get(checkPosition);
            Disposable disposable = presenter.checkWordIsCollecting(wordAndBook.getWord().getUid()).subscribe(isCollecting -> {
                // Only an explicit false removes the row; null counts as still collected. For
                // example, if the word at position 3 was un-collected on the detail screen, row 3
                // is removed and the title count is reset.
                if (isCollecting != null && !isCollecting && adapter != null) {
                    wordAndBooks.remove(checkPosition);
                    adapter.notifyItemRemoved(checkPosition);
                    if (wordAndBooks.size() == 0) {
                        ivEmpty.setVisibility(View.VISIBLE);
                    }
                    if (getActivity() instanceof CollectionWordsActivity) {
                        ((CollectionWordsActivity) getActivity()).resetTitle(wordAndBooks.size());
                    }
                }
            });
            presenter.addDisposable(disposable);
        }
    }

    @Override
    protected void bindView(View view) {
        rlWordList = view.findViewById(R.id.rl_word_list);
        ivEmpty = view.findViewById(R.id.iv_empty);
    }

    @Override
    protected void handleBundle(Bundle bundle) {
        super.handleBundle(bundle);
        // The type comes from the bundle given to getInstance, one of the activity's three
        // constants.
        wordListType = bundle.getInt("collection_word_type");
    }

    @Override
    protected void setupView() {
        adapter = new CollectionWordsAdapter();
        createAdapterConsumer = wordAndBooks -> {
            // An empty result shows the empty image, but the adapter is still attached so a later
            // refresh can fill it.
            if (wordAndBooks.size() == 0) {
                ivEmpty.setVisibility(View.VISIBLE);
                rlWordList.setVisibility(View.GONE);
            }
            this.wordAndBooks = wordAndBooks;
            adapter.setWordAndBookList(wordAndBooks);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            rlWordList.setLayoutManager(linearLayoutManager);
            rlWordList.setAdapter(adapter);
            // The stored position lets onResume find this word again after the detail screen
            // closes.
            adapter.setClickListener((view, wordAndBook, position) -> {
                checkPosition = position;
                Intent intent = new Intent(view.getContext(), WordDetailActivity.class);
                intent.putExtra("word_detail_mode", WordDetailActivity.WORD_LIST);
                intent.putExtra("word_detail", wordAndBook.getWord());
                view.getContext().startActivity(intent);
            });
        };
        refreshAdapterConsumer = wordAndBookList -> {
            this.wordAndBooks = wordAndBookList;
            adapter.setWordAndBookList(wordAndBookList);
            // A full reload replaces the adapter's list, and the empty image and list swap
            // visibility in both directions.
            adapter.notifyDataSetChanged();
            ivEmpty.setVisibility(wordAndBookList.size() == 0 ? View.VISIBLE : View.GONE);
            rlWordList.setVisibility(wordAndBookList.size() == 0 ? View.GONE : View.VISIBLE);
            FragmentActivity activity = getActivity();
            if (activity instanceof CollectionWordsActivity) {
                CollectionWordsActivity collectionWordsActivity = (CollectionWordsActivity) activity;
                // After a reload the activity leaves delete mode, resetting its bars and this
                // page's adapter.
                collectionWordsActivity.onDeleteMode(false);
            }
        };
        presenter.addDisposable(presenter.queryWordByType(wordListType).subscribe(createAdapterConsumer));
    }

    public void setDeleteMode(boolean isDeleteMode) {
        // The adapter flag is always set, but the listener is only installed when entering delete
        // mode; it relays selection state to the activity's labels.
        adapter.setDeleteMode(isDeleteMode);
        if (isDeleteMode) {
            adapter.setSelectedListener(new CollectionWordsAdapter.WordSelectedListener() {
                @Override
                public void onWordSelect(boolean hasChecked) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof CollectionWordsActivity) {
                        CollectionWordsActivity collectionWordsActivity = (CollectionWordsActivity) activity;
                        if (hasChecked) {
                            collectionWordsActivity.onTxtDeleteMode(true);
                        } else {
                            collectionWordsActivity.onTxtDeleteMode(false);
                        }
                    }
                }

                @Override
                public void onWordSelectAll(boolean isSelectAll) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof CollectionWordsActivity) {
                        CollectionWordsActivity collectionWordsActivity = (CollectionWordsActivity) activity;
                        // Selecting all offers 取消 and 删除单词; clearing all offers 全选 and a bottom
                        // 取消.
                        collectionWordsActivity.onTxtSelectAllMode(!isSelectAll);
                        collectionWordsActivity.onTxtDeleteMode(isSelectAll);
                    }
                }
            });
        }
    }

    public void setSelectAll(boolean isSelectAll) {
        if (isSelectAll) {
            adapter.setSelectAllWord();
        } else {
            adapter.setNotSelectedAllWord();
        }
    }

    public int getWordCount() {
        // The activity uses this count to refuse select-all on an empty page.
        return adapter.getItemCount();
    }

    public void deleteSelectWord() {
        // After the presenter deletes, reduceWordCount reads the adapter's selection before the
        // reload is started, then the type is queried again and a confirmation dialog is shown.
        presenter.addDisposable(presenter.deleteSelectWord(adapter.getSelectWords())
                .subscribe(unused -> {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof CollectionWordsActivity) {
                        CollectionWordsActivity collectionWordsActivity = (CollectionWordsActivity) activity;
                        collectionWordsActivity.reduceWordCount(adapter.getSelectWords());
                    }
                    presenter.addDisposable(presenter.queryWordByType(wordListType).subscribe(refreshAdapterConsumer));
                    // getContext is null once the fragment is detached, so the dialog is skipped
                    // then.
                    if (getContext() != null) {
                        CollectingDeleteDialog collectingDeleteDialog = new CollectingDeleteDialog(getContext());
                        collectingDeleteDialog.show();
                    }
                }));
    }
}
