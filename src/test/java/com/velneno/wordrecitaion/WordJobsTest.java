/*
 * Runs the word-recitation screens in Robolectric with local book, word and collection databases
 * and a StubServer for the calls that need a user or a report. setUp pins ConstantRepository's
 * today to TODAY, which day() computes from the device clock, so dates written by tests
 * (YESTERDAY, TOMORROW) line up with the records the repository reads; tearDown clears that, the
 * online parameters and the PRO flag. Most tests first save a plan for book "KRCJ-1" through
 * choosePlan(), then open screens by intent or ARouter route. They drive the screens with click(),
 * which idles the main looper, and this class's own waitFor() polling loop. row() forces a
 * RecyclerView layout so that item views exist to be clicked.
 */
package com.velneno.wordrecitaion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hcreator.online_param.util.OnlineParamUtil;
import com.velneno.DB.db.DbWordDao;
import com.velneno.DB.db.DbWordInBookDao;
import com.velneno.lib_common.common.BaseApplication;
import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.UserBookDBManager;
import com.velneno.lib_common.db.UserCollectionBookManager;
import com.velneno.lib_common.db.book.DbBookDetail;
import com.velneno.lib_common.db.dbModel.uColeegeBean.PthUser;
import com.velneno.lib_common.db.book.DbLearningRecord;
import com.velneno.lib_common.db.book.DbWord;
import com.velneno.lib_common.db.book.DbWordInBook;
import com.velneno.lib_common.util.AppStateManager;
import com.velneno.lib_common.widget.QuizOptionItemView;
import com.velneno.lib_coremodel.module.buy.BuyVipActivity;
import com.velneno.lib_coremodel.repository.server.PthUserModel;
import com.velneno.wordrecitaion.RecitationWord.model.RecitationNewWordViewModel;
import com.velneno.wordrecitaion.RecitationWord.ui.RecitationNewWordActivity;
import com.velneno.wordrecitaion.model.Book;
import com.velneno.wordrecitaion.model.Word;
import com.velneno.wordrecitaion.repository.repositoryImpl.BookRepositoryImpl;
import com.velneno.wordrecitaion.repository.repositoryImpl.ConstantRepository;
import com.velneno.wordrecitaion.ui.book.AllBookListActivity;
import com.velneno.wordrecitaion.ui.book.BookActivity;
import com.velneno.wordrecitaion.ui.book.BookPlanActivity;
import com.velneno.wordrecitaion.ui.book.CollectionWordsActivity;
import com.velneno.wordrecitaion.ui.book.PlanDescriptionActivity;
import com.velneno.wordrecitaion.ui.book.adapter.CollectingBookDialog;
import com.velneno.wordrecitaion.ui.main.DictionaryActivity;
import com.velneno.wordrecitaion.ui.main.LearnRecordActivity;
import com.velneno.wordrecitaion.ui.main.ReportErrorActivity;
import com.velneno.wordrecitaion.ui.main.WordDetailActivity;
import com.velneno.wordrecitaion.ui.main.WordListActivity;
import com.velneno.wordrecitaion.ui.recite.RecitationWordFragment;
import com.velneno.wordrecitaion.ui.recite.adapter.RecitationWordAdapter;
import com.velneno.wordrecitaion.ui.result.DailyRecordInputActivity;
import com.velneno.wordrecitaion.ui.result.FinishRecitationActivity;
import com.velneno.wordrecitaion.ui.result.RecitationResultActivity;
import com.velneno.wordrecitaion.ui.word_test.FillBlankFragment;
import com.velneno.wordrecitaion.ui.word_test.FillWordFragment;
import com.velneno.wordrecitaion.ui.word_test.SelectKrFragment;
import com.velneno.wordrecitaion.ui.word_test.SelectKrOtherFragment;
import com.velneno.wordrecitaion.viewmodel.BookPlanViewModel;
import com.velneno.wordrecitaion.viewmodel.BookViewModel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Word recitation (tab 0): books, plan, reciting, check-in, lists, collection, dictionary and the record calendar,
 * started by the intents and routes the program uses.
 */
@RunWith(RobolectricTestRunner.class)
public class WordJobsTest {
    /**
     * Computed once when the class loads, so every test in a run uses the same three dates.
     */
    private static final String TODAY = day(0), YESTERDAY = day(-1), TOMORROW = day(1);

    /**
     * Formats today shifted by offset days as yyyy-MM-dd; Calendar.add carries across months, so
     * an offset of -1 on the first of a month gives the last day of the month before.
     */
    private static String day(int offset) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, offset);
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Same setup as the account tests: the server's port goes into the base URL before any
        // test runs.
        System.setProperty("korean.api.base", "http://127.0.0.1:" + StubServer.start(0).getPort() + "/");
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stopServer();
    }

    private Context context;

    /**
     * Clears what single tests change on shared singletons, such as the all-books-VIP switch or
     * PRO, so it cannot leak into the next test.
     */
    @org.junit.After
    public void tearDown() {
        OnlineParamUtil.clear();
        AppStateManager.getInstance().setPRO(false);
        // Unpins today so it is set again by the next setUp.
        ConstantRepository.setToday(null);
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppStateManager.getInstance().setNeedShowUserAgreement(false);
        // Tests start logged in; mainTabShowsTodaysPlanAndStartsReciting turns this off to reach
        // the log-in screen.
        AppStateManager.getInstance().setLoggedIn(true);
        // Pins the repository's today to the date the tests compare against.
        ConstantRepository.setToday(TODAY);
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper, such as posted view updates and
        // LiveData deliveries.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 300 times, idling the looper and sleeping 10 ms each time, so about 3 seconds
     * plus idle time; the last assertTrue checks the condition once more, so a timeout fails as an
     * assertion.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void sleep(long ms) {
        // An interrupt is rethrown unchecked so callers need no throws clause.
        try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Unlike startNext, this does not check the intent's target class.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String started(Activity from) {
        // Removes the next started intent from the activity's queue and returns its class name; it
        // fails with a NullPointerException when nothing was started.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private <T extends Activity> T startNext(Activity from, Class<T> type) {
        // Takes the intent from the from-activity's own queue, so intents from other screens are
        // not picked up.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /** the plan the user sets on the plan screen, saved as the screen saves it */
    private Book choosePlan(String bookNo, int learn, int review) {
        Book book = new BookRepositoryImpl().getBook(bookNo);
        BookPlanViewModel plan = new BookPlanViewModel();
        plan.selectFirstBook(book, learn, review);
        return book;
    }

    /** a user the stand-in server knows, stored as after logging in */
    private static void logInUser() {
        PthUser user = new PthUser();
        user.setUserId("word-" + java.util.UUID.randomUUID());
        // The update goes to the server first and is not waited for; the query that follows is
        // what waits.
        PthUserModel.getInstance().update(user, null);
        java.util.concurrent.atomic.AtomicReference<PthUser> stored = new java.util.concurrent.atomic.AtomicReference<>();
        // query() calls back with the user found, and the loop below waits for that callback.
        PthUserModel.getInstance().query((found, code, msg) -> stored.set(found));
        waitFor(() -> stored.get() != null);
        PthUserModel.getInstance().saveUser(stored.get());
    }

    private DbWordInBookDao bookWords() {
        // Word rows of the user's books, holding each word's learn and review dates and its
        // remembered flag.
        return UserBookDBManager.getDaoSession(context).getDbWordInBookDao();
    }

    private DbWordInBook bookWord(String uid) {
        // greenDAO's unique() returns null when no row matches and throws when more than one does.
        return bookWords().queryBuilder().where(DbWordInBookDao.Properties.WordId.eq(uid)).unique();
    }

    private static DbWord word(String uid) {
        // Reads the word itself, with its text and meanings, from the language database by its
        // uid.
        return LanguageDBManager.getDaoSession(BaseApplication.getIns()).getDbWordDao().queryBuilder()
                .where(DbWordDao.Properties.Uid.eq(uid)).unique();
    }

    /**
     * Scrolls to the position, then measures and lays out the list at 1080x1920, so a view holder
     * exists for it; without this pass findViewHolderForAdapterPosition would give null and
     * itemView would throw.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** the spelling test's letter tile that shows this letter and is not picked yet */
    private static View tile(RecyclerView tiles, String letter) {
        // Checks every item except the last one, laying the list out again for each, so it costs
        // one layout per tile.
        for (int i = 0; i < tiles.getAdapter().getItemCount() - 1; i++) {
            View cell = row(tiles, i);
            // A tile counts as unpicked while its fl_contain frame is still clickable.
            if (cell.findViewById(R.id.fl_contain).isClickable()
                    && letter.contentEquals(((TextView) cell.findViewById(R.id.txt_option_content)).getText())) {
                return cell.findViewById(R.id.fl_contain);
            }
        }
        // The message carries the letter and the item count to show which letter had no free tile.
        throw new AssertionError("no tile " + letter + " of " + tiles.getAdapter().getItemCount());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(ViewPager pages, int page) {
        // instantiateItem returns the fragment for that page; its view must already exist, so
        // callers idle the looper before calling this.
        return ((Fragment) pages.getAdapter().instantiateItem(pages, page)).getView().findViewById(R.id.rl_word_list);
    }

    private static void click(View v) {
        // performClick returns true only when a click listener ran, so a view with no listener
        // fails here; idling afterwards runs the work the click posted.
        assertTrue(v.performClick());
        idle();
    }

    @Test
    public void choosingAFreeBookAndPlanStartsReciting() {
        BookActivity shelf = start(BookActivity.class, new Intent(context, BookActivity.class));
        // The shelf tab is selected when the screen opens.
        assertTrue(((TextView) shelf.findViewById(R.id.tv_book_bookshelf)).isSelected());
        RecyclerView rows = shelf.findViewById(R.id.rv_bookshelf);
        // under the collection book: the four categories, each showing its books
        String[] categories = {"精选词汇", "实用词汇", "TOPIK考试", "专题词汇"};
        for (int i = 0; i < categories.length; i++) {
            assertEquals(categories[i], ((TextView) row(rows, i + 1).findViewById(R.id.txt_item_title)).getText().toString());
            assertTrue(((RecyclerView) row(rows, i + 1).findViewById(R.id.rl_item_books)).getChildCount() > 0);
        }
        // a VIP book (TOPIK) offers VIP
        click(((RecyclerView) row(rows, 3).findViewById(R.id.rl_item_books)).getChildAt(0));
        assertNull(shadowOf(shelf).getNextStartedActivity());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // The more link of a category opens AllBookListActivity titled with that category.
        click(row(rows, 2).findViewById(R.id.txt_item_more));
        assertEquals("实用词汇", text(startNext(shelf, AllBookListActivity.class), R.id.txt_title));
        click(row(rows, 1).findViewById(R.id.txt_item_more));
        AllBookListActivity books = startNext(shelf, AllBookListActivity.class);
        assertEquals("精选词汇", text(books, R.id.txt_title));
        RecyclerView rv = books.findViewById(R.id.rv_bookshelf);
        // The first category holds one book, which is then tapped to open its plan.
        assertEquals(1, rv.getAdapter().getItemCount());
        click(row(rv, 0));

        BookPlanActivity plan = startNext(books, BookPlanActivity.class);
        assertEquals("韩语入门词汇", text(plan, R.id.tv_book_plan_name));
        click(plan.findViewById(R.id.iv_plan_description));
        // The description icon opens PlanDescriptionActivity, taken from the queue so it does not
        // hide the next started screen.
        assertEquals(PlanDescriptionActivity.class.getName(), started(plan));
        TextView startButton = plan.findViewById(R.id.btn_bookPlan_start);
        assertEquals("开始背词", startButton.getText().toString());
        click(startButton);
        // Saving the plan ends before the recitation screen starts, so the test waits for the
        // started intent.
        waitFor(() -> shadowOf(plan).peekNextStartedActivity() != null);

        assertEquals(RecitationNewWordActivity.class.getName(), started(plan));
        // The saved plan is checked through the repository: the book number, 5 new words per day,
        // a book of 10 words and 5 to learn today.
        Book current = ConstantRepository.getInstance().getCurrentBookSync();
        assertEquals("KRCJ-1", current.getDbBook().getBookNo());
        assertEquals(Integer.valueOf(5), current.getBookDetail().getDailyLearnCount());
        assertEquals(10, current.getBookDetail().getBookNum());
        assertEquals(5, ConstantRepository.getInstance().getTodayRecord().getLearningCount().intValue());
        // A new shelf screen lists the chosen book under its my-books tab.
        BookActivity again = start(BookActivity.class, new Intent(context, BookActivity.class));
        click(again.findViewById(R.id.tv_book_my));
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.rv_book_my)).getAdapter().getItemCount());
    }

    @Test
    public void mainTabShowsTodaysPlanAndStartsReciting() {
        // Logged out so that the search icon leads to the log-in screen at the end.
        AppStateManager.getInstance().setLoggedIn(false);
        choosePlan("KRCJ-1", 5, 10);
        // A plain AppCompatActivity hosts the fragment, added with commitNow into
        // android.R.id.content so its views exist right away.
        androidx.appcompat.app.AppCompatActivity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new com.velneno.wordrecitaion.ui.WordRecitationMainFragment()).commitNow();
        View tab = host.findViewById(R.id.txt_home_start);
        // The start text is awaited because the fragment loads the plan after it is added.
        waitFor(() -> "开始背词".equals(((TextView) tab).getText().toString()));
        assertEquals("韩语入门词汇", text(host, R.id.txt_book_learning));
        // The total shows the 10 words of KRCJ-1.
        assertEquals("总词数 10", text(host, R.id.txt_home_count));

        click(tab);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(RecitationNewWordActivity.class.getName(), started(host));
        // the dictionary asks for logging in first
        click(host.findViewById(R.id.iv_home_search));
        // The log-in screen belongs to another module, so it is compared by its class name string.
        assertEquals("com.velneno.ucollege.user.login.LoginActivity", started(host));
    }

    @Test
    public void recitingGoesThroughWordPagesAndTheFourTestTypes() {
        choosePlan("KRCJ-1", 5, 10);
        // w1001 and w1002 were learnt yesterday; today: two of them to review, two new words
        for (String uid : new String[]{"w1001", "w1002"}) {
            // Marking w1001 and w1002 as learnt yesterday makes them due for review today.
            DbWordInBook w = bookWord(uid);
            w.setLearnDate(YESTERDAY);
            bookWords().update(w);
        }
        DbLearningRecord today = ConstantRepository.getInstance().getTodayRecord();
        // Two new and two review words remain today, which gives the four test pages checked
        // below.
        today.setRemainLearningCount(2);
        today.setRemainReviewCount(2);
        ConstantRepository.getInstance().updateLearningRecord(today);

        // new words: pick the Korean word, fill the blank; review words: pick the meaning, spell the word
        Map<String, Integer> types = Map.of("w1003", 11, "w1004", 13, "w1001", 12, "w1002", 14);
        org.robolectric.android.controller.ActivityController<RecitationNewWordActivity> controller =
                Robolectric.buildActivity(RecitationNewWordActivity.class, new Intent(context, RecitationNewWordActivity.class)).create();
        RecitationNewWordActivity activity = controller.get();
        RecitationNewWordViewModel vm = ViewModelProviders.of(activity).get(RecitationNewWordViewModel.class);
        List<Word> tests = vm.getWordQuestionLiveData().getValue();
        assertEquals(4, tests.size());
        for (Word test : tests) {
            // The modes are set before start and resume build the test pages, so the pages come up
            // with these types.
            test.setTestMode(types.get(test.getDbWord().getUid()));
        }
        controller.start().resume().visible();
        idle();
        ViewPager pager = activity.findViewById(R.id.nsvp_tab);
        RecitationWordAdapter adapter = (RecitationWordAdapter) pager.getAdapter();
        TextView indicator = activity.findViewById(R.id.txt_indicator);
        // The indicator counts answered tests, none before the word pages are passed.
        assertEquals("0/4", indicator.getText().toString());

        List<Class<?>> seen = new ArrayList<>();
        // Pages 0 to 3 show the four words; pages 4 to 7 are their tests, so the last page is 7.
        for (int page = 0; page < 8; page++) {
            assertEquals(page, pager.getCurrentItem());
            Fragment f = adapter.getCurrentFragment(page);
            assertNotNull(f);
            View root = f.getView();
            if (page < 4) {
                Word w = vm.getWordLiveData().getValue().get(page);
                // Learning mode 2 is the mode this file counts as review; those word pages need
                // the remember tap before continuing.
                if (w.getLearningMode() == 2) {
                    click(activity.findViewById(R.id.view_word_remember));
                }
                // A real 1.1 second sleep is made between the word page and the continue tap.
                sleep(1100);
                click(activity.findViewById(R.id.txt_recitation_continue));
                continue;
            }
            seen.add(f.getClass());
            // tests is in page order, so test page 4 belongs to tests.get(0).
            Word w = tests.get(page - 4);
            DbWord dbWord = w.getDbWord();
            if (f instanceof FillWordFragment) {
                TextView submit = activity.findViewById(R.id.txt_recitation_continue);
                RecyclerView tiles = root.findViewById(R.id.rl_word_option);
                // Taps one tile per character of the word; for 사랑 that is the tile 사, then 랑.
                for (char c : dbWord.getWord().toCharArray()) {
                    click(tile(tiles, String.valueOf(c)));
                }
                // The button's label turns to the submit text once every letter is placed.
                waitFor(() -> "提交".contentEquals(submit.getText()));
                sleep(1100);
                click(submit);
            } else {
                // SelectKrOtherFragment asks for the first meaning; the other choice fragments ask
                // for the Korean word.
                String answer = f instanceof SelectKrOtherFragment
                        ? dbWord.getWordInterpretations().get(0).getInterpretation() : dbWord.getWord();
                QuizOptionItemView right = null;
                for (int id : new int[]{R.id.qiv_A, R.id.qiv_B, R.id.qiv_C, R.id.qiv_D}) {
                    QuizOptionItemView option = root.findViewById(id);
                    if (answer.equals(option.getTxtOptionContent().getText().toString())) {
                        right = option;
                    }
                }
                // Fails with the expected answer as the message when no option A to D shows it.
                assertNotNull(answer, right);
                click(right);
            }
            final int next = page + 1;
            // After the last test the activity finishes instead of moving to page 8.
            waitFor(() -> next == 8 ? activity.isFinishing() : pager.getCurrentItem() == next);
            // The count runs ahead of the page by 3: page 4 shows "1/4" and page 7 "4/4"; the
            // fragment name is the failure message.
            assertEquals(f.getClass().getSimpleName(), (page - 3) + "/4", indicator.getText().toString());
        }
        assertTrue(seen.contains(SelectKrFragment.class) && seen.contains(SelectKrOtherFragment.class)
                && seen.contains(FillBlankFragment.class) && seen.contains(FillWordFragment.class));

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecitationResultActivity.class.getName(), result.getComponent().getClassName());
        // The result screen opens in the not-yet-checked-in mode.
        assertEquals(RecitationResultActivity.NOT_FINISH_PUNCH, result.getIntExtra("learn_word_mode", 0));
        // w1003, a new word, got today's learn date and w1001, a review word, today's review date.
        assertEquals(TODAY, bookWord("w1003").getLearnDate());
        assertEquals(TODAY, bookWord("w1001").getReviewDate());
        DbLearningRecord done = ConstantRepository.getInstance().getTodayRecord();
        assertEquals(0, done.getRemainLearningCount().intValue());
        // No new words remain and review is marked finished in today's record.
        assertEquals(1, done.getIsFinishReview().intValue());
    }

    @Test
    public void aShareThatFailsGivesNoCoins() {
        choosePlan("KRCJ-1", 5, 10);
        // The result screen is opened straight in the not-yet-checked-in mode, without reciting
        // first.
        Intent intent = new Intent(context, RecitationResultActivity.class).putExtra("learn_word_mode", RecitationResultActivity.NOT_FINISH_PUNCH);
        RecitationResultActivity result = start(RecitationResultActivity.class, intent);
        // A server-known user is needed before the share that would award points.
        logInUser();
        click(result.findViewById(R.id.txt_recitation_continue));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app here takes the share
        click(pop.findViewById(R.id.layout_share_weixin));
        click(pop.findViewById(R.id.layout_share_weixin));

        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // With no app taking the share, the user's points stay at 0.
        assertEquals(0, PthUserModel.getInstance().getPthUser().getPoint());
    }

    @Test
    public void resultChecksInWithANoteAndShowsTheFinishScreen() {
        choosePlan("KRCJ-1", 5, 10);
        Intent intent = new Intent(context, RecitationResultActivity.class).putExtra("learn_word_mode", RecitationResultActivity.NOT_FINISH_PUNCH);
        RecitationResultActivity result = start(RecitationResultActivity.class, intent);
        // Today's count shows the plan's 5 new words.
        assertEquals("5", text(result, R.id.txt_today_words));

        click(result.findViewById(R.id.et_daily_record));
        // The note intent is peeked, not removed, so that startNext can still take it and
        // receiveResult can later match it.
        Intent note = shadowOf(result).peekNextStartedActivity();
        DailyRecordInputActivity input = startNext(result, DailyRecordInputActivity.class);
        ((EditText) input.findViewById(R.id.et_daily_record)).setText("今天背了五个词");
        click(input.findViewById(R.id.txt_finish));
        assertTrue(input.isFinishing());
        // Hands the input screen's result code and data back to the result screen as its activity
        // result.
        shadowOf(result).receiveResult(note, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        assertEquals("今天背了五个词", text(result, R.id.et_daily_record));

        logInUser();
        click(result.findViewById(R.id.txt_recitation_continue));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(pop.findViewById(R.id.layout_share_weixin));
        // The check-in ends by finishing the result screen; this waits for that.
        waitFor(result::isFinishing);

        // The toast and the stored points both show the 10 coins awarded for the check-in.
        assertEquals("新增10钻！", ShadowToast.getTextOfLatestToast());
        assertEquals(10, PthUserModel.getInstance().getPthUser().getPoint());
        DbLearningRecord today = ConstantRepository.getInstance().getTodayRecord();
        // Today's record is marked checked in and keeps the note typed earlier.
        assertEquals(1, today.getIsPunched().intValue());
        assertEquals("今天背了五个词", today.getRecordContent());
        FinishRecitationActivity finish = startNext(result, FinishRecitationActivity.class);
        assertEquals("打卡成功，获得 10 U钻", text(finish, R.id.txt_punch_coin));

        // once checked in, the result page sends the user on to the courses tab
        RecitationResultActivity again = start(RecitationResultActivity.class, intent.putExtra("learn_word_mode", RecitationResultActivity.FINISH_PUNCH));
        assertEquals("去上课", text(again, R.id.txt_recitation_continue));
        click(again.findViewById(R.id.txt_recitation_continue));
        Intent main = shadowOf(again).getNextStartedActivity();
        assertEquals("com.velneno.korean.ui.main.MainActivity", main.getComponent().getClassName());
        // MainActivity is opened on target_page 1, the courses tab, and compared by its name
        // string since it belongs to another module.
        assertEquals(1, main.getIntExtra("target_page", 0));
    }

    @Test
    public void wordListsOpenByRouteAndLeadToDetailAndErrorReport() {
        choosePlan("KRCJ-1", 5, 10);
        // w1003 is learnt today with one wrong answer, so it should show both in today's list and
        // in the mistakes list.
        DbWordInBook learnt = bookWord("w1003");
        learnt.setLearnDate(TODAY);
        learnt.setWrongLoopCount(1);
        bookWords().update(learnt);
        DbWordInBook known = bookWord("w1005");
        // w1005 is marked remembered before the lists open.
        known.setIsRemember(1);
        bookWords().update(known);

        ARouter.getInstance().build("/recitation/word_list_activity").withInt("word_list_start_page", 0).navigation(context);
        Intent routed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WordListActivity.class.getName(), routed.getComponent().getClassName());
        WordListActivity lists = start(WordListActivity.class, routed);
        ViewPager pages = lists.findViewById(R.id.vp_word_list);
        // The list screen has four pages.
        assertEquals(4, pages.getAdapter().getCount());
        idle();
        RecyclerView todayList = list(pages, 0);
        assertEquals(1, todayList.getAdapter().getItemCount());
        View today = row(todayList, 0);
        assertEquals("新词", ((TextView) today.findViewById(R.id.txt_familiar_tag)).getText().toString());
        // The tap on today's word starts WordDetailActivity; its intent stays queued while the
        // other pages are checked and is taken at the startNext below.
        click(today);
        pages.setCurrentItem(1);
        idle();
        RecyclerView mistakes = list(pages, 1);
        assertEquals("错1次", ((TextView) row(mistakes, 0).findViewById(R.id.txt_familiar_tag)).getText().toString());
        pages.setCurrentItem(3);
        // Page 3's list fills after it is selected, so the wait covers both the missing adapter
        // and the item count.
        waitFor(() -> list(pages, 3).getAdapter() != null && list(pages, 3).getAdapter().getItemCount() == 1);

        WordDetailActivity detail = startNext(lists, WordDetailActivity.class);
        idle();
        TextView shown = detail.findViewById(R.id.txt_word);
        assertEquals("사랑", shown.getText().toString());

        click(detail.findViewById(R.id.txt_word_correction));
        ReportErrorActivity report = startNext(detail, ReportErrorActivity.class);
        click(report.findViewById(R.id.txt_submit));
        // Submitting an empty report only shows a toast and keeps the screen open.
        assertEquals("请描述一下错误", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.et_error_content)).setText("释义不全");
        click(report.findViewById(R.id.txt_submit));
        assertTrue(report.isFinishing());
        // The report reaches the server later; StubServer's stored "wordErrors" must come to hold
        // the word id and the text typed.
        waitFor(() -> String.valueOf(StubServer.stored("wordErrors")).contains("\"wordId\":\"w1003\",\"content\":\"释义不全\""));
    }

    @Test
    public void collectedWordIsListedRecitedAndDeleted() {
        // The word is passed as a whole object in the "word_detail" extra, read from the language
        // database.
        Intent intent = new Intent(context, WordDetailActivity.class).putExtra("word_detail", word("w1005")).putExtra("word_detail_title", "今日单词");
        WordDetailActivity detail = start(WordDetailActivity.class, intent);
        idle();
        TextView collect = detail.findViewById(R.id.txt_word_collecting);
        click(collect);
        assertEquals("已收藏", collect.getText().toString());
        // The collected word is stored in the collection database, which holds 1 row after the
        // tap.
        assertEquals(1, UserCollectionBookManager.getDaoSession(context).getDbWordInBookDao().count());

        Intent words = new Intent(context, CollectionWordsActivity.class).putExtra("show_goto_recitation", true);
        CollectionWordsActivity collection = start(CollectionWordsActivity.class, words);
        idle();
        // The title shows the collected count against 500.
        assertEquals("收藏词本（1/500）", text(collection, R.id.txt_title));

        // the collection book gets a plan like any book: intro dialog, then reciting its words
        click(collection.findViewById(R.id.txt_goto_recitation));
        BookPlanActivity plan = startNext(collection, BookPlanActivity.class);
        // The plan screen for the collection book opens with CollectingBookDialog.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof CollectingBookDialog);
        assertEquals("开始背词", text(plan, R.id.btn_bookPlan_start));
        click(plan.findViewById(R.id.btn_bookPlan_start));
        waitFor(() -> shadowOf(plan).peekNextStartedActivity() != null);
        assertEquals(RecitationNewWordActivity.class.getName(), started(plan));
        DbLearningRecord today = ConstantRepository.getInstance().getTodayRecord();
        assertEquals(BookRepositoryImpl.COLLECTION_BOOK, today.getBookNo());
        // Today's record uses the collection book, with 1 word to learn since it holds one word.
        assertEquals(1, today.getLearningCount().intValue());

        // The delete icon switches the list into select mode; select all then delete removes every
        // collected word.
        click(collection.findViewById(R.id.iv_book_delete));
        click(collection.findViewById(R.id.txt_all_select));
        click(collection.findViewById(R.id.txt_delete_word));
        waitFor(() -> "收藏词本（0/500）".equals(text(collection, R.id.txt_title)));
        assertEquals(0, UserCollectionBookManager.getDaoSession(context).getDbWordInBookDao().count());
    }

    @Test
    public void wordsLeftSelectedAfterSelectAllAreDeletedAndTheEmptyListShowsItsPicture() {
        // Collects two words, each from its own detail screen.
        for (String uid : new String[]{"w1004", "w1005"}) {
            WordDetailActivity detail = start(WordDetailActivity.class, new Intent(context, WordDetailActivity.class).putExtra("word_detail", word(uid)));
            idle();
            click(detail.findViewById(R.id.txt_word_collecting));
        }
        CollectionWordsActivity collection = start(CollectionWordsActivity.class, new Intent(context, CollectionWordsActivity.class));
        idle();
        ViewPager pages = collection.findViewById(R.id.nsv_vp);
        // The fragment of the current page holds the word list and the empty picture.
        View page = ((Fragment) pages.getAdapter().instantiateItem(pages, pages.getCurrentItem())).getView();
        RecyclerView words = page.findViewById(R.id.rl_word_list);
        click(collection.findViewById(R.id.iv_book_delete));
        click(collection.findViewById(R.id.txt_all_select));
        // After select all, its button reads as the cancel text.
        assertEquals("取消", text(collection, R.id.txt_all_select));
        click(row(words, 0));
        // Unticking one word puts the button back to select all, with one word still selected.
        assertEquals("全选", text(collection, R.id.txt_all_select));
        assertEquals("删除单词", text(collection, R.id.txt_delete_word));
        click(collection.findViewById(R.id.txt_delete_word));
        // Only the word left selected was deleted, so one of the two remains.
        waitFor(() -> "收藏词本（1/500）".equals(text(collection, R.id.txt_title)));

        click(collection.findViewById(R.id.iv_book_delete));
        // Enters select mode again and picks the remaining word by hand.
        click(row(words, 0));
        click(collection.findViewById(R.id.txt_delete_word));
        waitFor(() -> "收藏词本（0/500）".equals(text(collection, R.id.txt_title)));
        // With no words left the page shows its empty picture.
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_empty).getVisibility());
        assertEquals(0, UserCollectionBookManager.getDaoSession(context).getDbWordInBookDao().count());
    }

    @Test
    public void dictionaryFindsAKoreanWordOrAChineseMeaning() {
        // Turns on the online switch for example sentences so the more-examples link is offered.
        OnlineParamUtil.set("switch_recitation_sentence_show", "true");
        DictionaryActivity dictionary = start(DictionaryActivity.class, new Intent(context, DictionaryActivity.class));
        EditText search = dictionary.findViewById(R.id.et_recite_search);
        search.setText("학교");
        idle();
        // Typing alone, after an idle, fills the suggestion list; row 0 is the typed word.
        View option = row(dictionary.findViewById(R.id.rl_search_option), 0); // the word offered while typing, with its pronunciation
        assertEquals("hakgyo", ((TextView) option.findViewById(R.id.txt_pinyin)).getText().toString());
        // The search key action runs the search and shows the result.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        TextView shown = dictionary.findViewById(R.id.txt_word);
        assertNotNull(shown);
        assertEquals("학교", shown.getText().toString());
        click(dictionary.findViewById(R.id.txt_more_example));
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The examples popup lists one example, and its back button closes it.
        assertEquals(1, ((RecyclerView) pop.getContentView().findViewById(R.id.rl_example)).getAdapter().getItemCount());
        click(pop.getContentView().findViewById(R.id.txt_example_back));
        assertTrue(!pop.isShowing());

        // each result takes the place of the last one
        search.setText("朋友");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        List<Fragment> results = dictionary.getSupportFragmentManager().getFragments();
        // After the second search exactly one RecitationWordFragment is left, and the last
        // fragment shows the new word.
        assertEquals(1, results.stream().filter(f -> f instanceof RecitationWordFragment).count());
        assertEquals("친구", ((TextView) results.get(results.size() - 1).getView().findViewById(R.id.txt_word)).getText().toString());
        search.setText("火车");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        // A meaning that matches no word shows the empty view.
        assertEquals(View.VISIBLE, dictionary.findViewById(R.id.ll_empty).getVisibility());

        search.setText("abc");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Latin letters are refused with a toast before any search, so no idle is needed.
        assertEquals("请输入中文或者韩文搜索", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void learningRecordCalendarOpensByRouteAndShowsPunchedDays() {
        choosePlan("KRCJ-1", 5, 10);
        DbLearningRecord record = ConstantRepository.getInstance().getTodayRecord();
        // Marking today's record as checked in gives the calendar one day to show.
        record.setIsPunched(1);
        ConstantRepository.getInstance().updateLearningRecord(record);

        ARouter.getInstance().build("/recitation/punch_list_activity").navigation(context);
        Intent routed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LearnRecordActivity.class.getName(), routed.getComponent().getClassName());
        LearnRecordActivity calendar = start(LearnRecordActivity.class, routed);
        // Waits until the calendar screen has loaded the count of checked-in days.
        waitFor(() -> "1".equals(text(calendar, R.id.txt_punch_count)));

        View days = calendar.findViewById(R.id.cv_calendar);
        java.util.Calendar month = java.util.Calendar.getInstance();
        int today = month.get(java.util.Calendar.DAY_OF_MONTH);
        month.set(java.util.Calendar.DAY_OF_MONTH, 1);
        // The grid index of today: days before the 1st in its week (DAY_OF_WEEK minus 1, Sunday
        // being 1) plus today minus 1; if the 1st is a Wednesday (4) and today is the 10th, cell
        // is 3 + 9 = 12.
        int cell = month.get(java.util.Calendar.DAY_OF_WEEK) - 1 + today - 1;
        // The view is split into a 7 by 7 grid and the touch lands in the middle of the cell; the
        // +1.5 puts it one row below the week row, so cell 12 sits at column 5 and at 2.5 sevenths
        // of the height.
        float x = days.getWidth() / 7f * (cell % 7 + 0.5f), y = days.getHeight() / 7f * (cell / 7 + 1.5f);
        // A down and an up at the same point make the tap on today's cell.
        days.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        days.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
        Intent history = shadowOf(calendar).getNextStartedActivity();
        // The tapped day opens the result screen in history mode for that date.
        assertEquals(RecitationResultActivity.HISTORY_RECORD, history.getIntExtra("learn_word_mode", 0));
        assertEquals(TODAY, history.getStringExtra("special_date"));
        RecitationResultActivity result = start(RecitationResultActivity.class, history);
        assertEquals("打卡记录", text(result, R.id.tv_book_plan_title));
    }

    @Test
    public void tooEasyWordIsRemovedAfterTheFamiliarDialog() {
        choosePlan("KRCJ-1", 5, 10);
        RecitationNewWordActivity activity = start(RecitationNewWordActivity.class, new Intent(context, RecitationNewWordActivity.class));
        idle();
        // The too-easy button opens a confirmation dialog before the word is removed.
        click(activity.findViewById(R.id.txt_too_easy));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.txt_dialog_confirm));
        waitFor(() -> "这个单词已经被你吃掉了".equals(ShadowToast.getTextOfLatestToast()));

        // w1001 is the word shown first, and it is now marked remembered.
        assertEquals(1, bookWord("w1001").getIsRemember().intValue());
        // The indicator still reads "0/4" and the pager has moved on to page 1.
        assertEquals("0/4", text(activity, R.id.txt_indicator));
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.nsvp_tab)).getCurrentItem());
    }

    // ---- rules ----

    @Test
    public void nonVipPlanAtTheLimitLeadsToBuyingVip() {
        // Sets the non-VIP limit for the learning plan as the online string "10-100".
        OnlineParamUtil.set("value_learning_plan_limit_novip", "10-100");
        Intent intent = new Intent(context, BookPlanActivity.class).putExtra("change_book_plan", new BookRepositoryImpl().getBook("KRCJ-1"));
        BookPlanActivity plan = start(BookPlanActivity.class, intent);
        View wheel = plan.findViewById(R.id.wv_book_plan_learn);
        // An ACTION_UP just past the wheel's right edge, which this test expects to pick a count
        // over the non-VIP limit.
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, wheel.getWidth() + 1, 1, 0));
        TextView start = plan.findViewById(R.id.btn_bookPlan_start);
        // The start button shows the buy-VIP text instead of the start text.
        assertEquals("开通会员", start.getText().toString());
        click(start);
        assertEquals(BuyVipActivity.class.getName(), started(plan));
        // No plan detail was saved for KRCJ-1, since the button opened BuyVipActivity instead.
        assertNull(BookRepositoryImpl.getBookDetail("KRCJ-1"));
    }

    @Test
    public void moreExamplesAreForVipWhenTheSentenceLimitIsOn() {
        OnlineParamUtil.set("switch_recitation_sentence_show", "true");
        // Both switches are on, so the examples popup shows the upgrade text on its back button.
        OnlineParamUtil.set("switch_sentence_limit_novip", "true");
        Intent intent = new Intent(context, WordDetailActivity.class).putExtra("word_detail", word("w1004"));
        WordDetailActivity detail = start(WordDetailActivity.class, intent);
        idle();
        click(detail.findViewById(R.id.txt_more_example));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView upgrade = pop.findViewById(R.id.txt_example_back);
        assertEquals("升级会员", upgrade.getText().toString());
        click(upgrade);
        assertEquals(BuyVipActivity.class.getName(), started(detail));
    }

    @Test
    public void vipBooksNeedVipUnlessFree() {
        BookViewModel books = new BookViewModel();
        Book free = new BookRepositoryImpl().getBook("KRCJ-1"), vip = new BookRepositoryImpl().getBook("KRIP-1");
        // checkToPlan returns 2 for a book that needs VIP and 1 for a book the user may plan.
        assertEquals(2, books.checkToPlan(vip));
        assertEquals(1, books.checkToPlan(free));
        // the online switch makes every book a VIP book but XBRY1-1 and XBRY1-2
        OnlineParamUtil.set("switch_recitation_all_book_vip", "true");
        // With the switch on, KRCJ-1 needs VIP too.
        assertEquals(2, books.checkToPlan(free));
        // Renaming the book's number to an exempt one is enough to make it plannable again.
        free.getDbBook().setBookNo("XBRY1-2");
        assertEquals(1, books.checkToPlan(free));
        AppStateManager.getInstance().setPRO(true);
        // A PRO user may plan the VIP book.
        assertEquals(1, books.checkToPlan(vip));
    }

    @Test
    public void planCountsFollowTheBookAndChangeTheSameDayOnlyBeforeStarting() {
        choosePlan("KRCJ-1", 5, 10);
        DbLearningRecord today = ConstantRepository.getInstance().getTodayRecord();
        assertEquals(5, today.getLearningCount().intValue());
        // A newly chosen book has no review words yet.
        assertEquals(0, today.getReviewCount().intValue());

        // not started: the new plan counts today
        Book book = ConstantRepository.getInstance().getCurrentBookSync();
        BookPlanViewModel plan = new BookPlanViewModel();
        // Asks for 20 a day; today's count becomes 10, which matches the 10 words of KRCJ-1
        // checked in the first test.
        plan.changePlan(book, 20, 40);
        // The plan counted for today is posted to getPlanWithStart.
        assertNotNull(plan.getPlanWithStart().getValue());
        assertEquals(10, ConstantRepository.getInstance().getTodayRecord().getLearningCount().intValue());

        // started: the plan waits for tomorrow
        DbLearningRecord started = ConstantRepository.getInstance().getTodayRecord();
        // A remaining count below the day's 10 marks today as started.
        started.setRemainLearningCount(9);
        ConstantRepository.getInstance().updateLearningRecord(started);
        BookPlanViewModel again = new BookPlanViewModel();
        again.changePlan(book, 5, 10);
        // Once started, the change posts only the plan, leaves today's count at 10 and saves 5 a
        // day for the days after.
        assertNull(again.getPlanWithStart().getValue());
        assertNotNull(again.getOnlyPlan().getValue());
        assertEquals(10, ConstantRepository.getInstance().getTodayRecord().getLearningCount().intValue());
        DbBookDetail saved = BookRepositoryImpl.getBookDetail("KRCJ-1");
        assertEquals(Integer.valueOf(5), saved.getDailyLearnCount());
    }

    @Test
    public void familiarWordIsRememberedAndLeavesTheReviewList() {
        choosePlan("KRCJ-1", 5, 10);
        RecitationNewWordViewModel vm = new RecitationNewWordViewModel();
        // Fills the view model's word and test lists for today without any screen.
        vm.setRecitationAndTestWords();
        Word first = vm.getWordLiveData().getValue().get(0);
        vm.onWordFamiliar(first);
        DbWordInBook stored = bookWord(first.getDbWord().getUid());
        assertEquals(1, stored.getIsRemember().intValue());
        assertEquals(TODAY, stored.getLearnDate());
        // The remembered word counts as learnt, so today's remaining 5 drops to 4.
        assertEquals(4, ConstantRepository.getInstance().getTodayRecord().getRemainLearningCount().intValue());

        // tomorrow the remembered word is not reviewed, the other learnt ones are
        for (Word w : vm.getWordLiveData().getValue().subList(1, 5)) {
            vm.updateRecitationWord(w, false);
        }
        // Moving today to tomorrow makes words learnt today due for review.
        ConstantRepository.setToday(TOMORROW);
        RecitationNewWordViewModel tomorrow = new RecitationNewWordViewModel();
        tomorrow.setRecitationAndTestWords();
        int review = 0;
        for (Word w : tomorrow.getWordLiveData().getValue()) {
            if (w.getLearningMode() == 2) {
                review++;
                assertTrue(!w.getDbWord().getUid().equals(first.getDbWord().getUid()));
            }
        }
        // The four other words come up for review, without the remembered one.
        assertEquals(4, review);
    }
}
