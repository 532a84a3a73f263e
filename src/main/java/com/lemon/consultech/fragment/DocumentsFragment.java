/*
 * Loads the document catalogue from the server and shows it as expandable trees, one
 * AndroidTreeView per top-level entry, stacked in the container layout. onActivityCreated sets up
 * the click listener, the progress dialog and an empty list before GetDocuments enqueues the
 * request, because the response callback reads them. The callback stores the returned list in
 * documentList and builds a tree for each entry whose RefCategoryID is 0. PopulateTreeView then
 * places each entry under the one whose DocumentID equals its RefCategoryID, recursing downwards.
 * Tapping a node whose item carries a URL opens PDFwebview with it.
 */
package com.lemon.consultech.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lemon.consultech.R;
import com.lemon.consultech.activity.MainActivity;
import com.lemon.consultech.activity.PDFwebview;
import com.lemon.consultech.model.DocumentsResponse;
import com.lemon.consultech.retrofit.LTPLServer;
import com.lemon.consultech.retrofit.ServerClassLtpl;
import com.lemon.consultech.util.CustomProgressDialog;
import com.lemon.consultech.util.IconTreeItemHolder;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DocumentsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private AndroidTreeView tView;
    /**
     * Reassigned per top-level entry and inside PopulateTreeView, so it holds whichever root was
     * made last.
     */
    TreeNode root;
    private OnFragmentInteractionListener mListener;
    private TreeNode.TreeNodeClickListener nodeClickListener;
    LinearLayout container;
    List<DocumentsResponse.ValueNew> documentList;
    CustomProgressDialog pDialog;

    public DocumentsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DocumentsFragment.
     */
    public static DocumentsFragment newInstance(String param1, String param2) {
        DocumentsFragment fragment = new DocumentsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_documents, container, false);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
       }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainActivity.tvtool.setText("Documents");
        container=getView().findViewById(R.id.container);
        nodeClickListener = new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                IconTreeItemHolder.IconTreeItem item = (IconTreeItemHolder.IconTreeItem) value;
                // Entries with a null DocPath get an empty url when their node is built, so
                // tapping them starts no activity.
                if (!item.url.isEmpty()) startActivity(new Intent(getActivity(), PDFwebview.class).putExtra("url", item.url));
            }
        };
        pDialog = new CustomProgressDialog(getActivity());
        pDialog.setCancelable(false);
        documentList = new ArrayList<>();
        GetDocuments();
    }
    public void GetDocuments(){
        // Retrofit on Android delivers both callbacks on the main thread, so views can be added
        // directly in onResponse.
        ServerClassLtpl.getService().GetDocumentDetails("").enqueue(new Callback<DocumentsResponse>() {
            @Override
            public void onResponse(Call<DocumentsResponse> call, Response<DocumentsResponse> response) {
                // The getActivity() check skips building views once the fragment is detached; a
                // null body, a false key or a null list leaves the screen empty.
                if (response.body() != null && getActivity() != null && response.body().getKey() && response.body().getValueNew()!=null){
                    documentList=response.body().getValueNew();
                    List<DocumentsResponse.ValueNew> ValueNewList = new ArrayList<>();
                    ArrayList<String> testListString = new ArrayList<>();
                    for (int i = 0; i < response.body().getValueNew().size(); i++)
                        if (!testListString.contains(response.body().getValueNew().get(i).getCategoryName())) {
                            testListString.add(response.body().getValueNew().get(i).getCategoryName());
                            ValueNewList.add(response.body().getValueNew().get(i));
                        }

                    // Each top-level entry gets its own tree view
                    for (int j=0;j< documentList.size();j++){
                        // Entries with RefCategoryID 0 are treated as top-level; every other entry
                        // is placed only through recursion from its parent.
                        if (documentList.get(j).getRefCategoryID()==0) {
                            // The node's URL is DOCUMENT_URL followed by the doc path, or empty
                            // when the path is null.
                            final TreeNode categoryRoot = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_laptop, documentList.get(j).getDocumentTitle(), documentList.get(j).getDocPath()==null?"":LTPLServer.DOCUMENT_URL+documentList.get(j).getDocPath()));
                            // A fresh root per top-level entry keeps each category in its own view
                            // rather than in one shared tree.
                            root = TreeNode.root();
                            root.addChildren(categoryRoot);
                            Log.e("computerRoot",""+root.size());
                            tView = new AndroidTreeView(getActivity(), root);
                            tView.setDefaultAnimation(true);
                            tView.setDefaultContainerStyle(R.style.TreeNodeStyleDivided, true);
                            tView.setDefaultViewHolder(IconTreeItemHolder.class);
                            tView.setDefaultNodeClickListener(nodeClickListener);
                            container.addView(tView.getView());
                            // Starts the recursive fill from this entry's DocumentID, compared as
                            // a string against each entry's RefCategoryID.
                            PopulateTreeView(String.valueOf(documentList.get(j).getDocumentID()),categoryRoot);
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<DocumentsResponse> call, Throwable t) {

            }
        });
    }
    /**
     * Recursively builds the subtree under parentNode. For example, take entries A (id 5, ref 0),
     * B (id 7, ref 5) and C (id 9, ref 7): A becomes a tree root in GetDocuments, B is added as
     * A's child here, and C as B's child on the next call. A call whose parentId matches no
     * RefCategoryID adds nothing and ends that branch.
     */
    private void PopulateTreeView(String parentId, TreeNode parentNode) {
        // This placeholder is used as the next parent only when parentId is "0", where no new node
        // is created.
        TreeNode childNode=new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_drive_file, "", ""));
        ArrayList<DocumentsResponse.ValueNew> children=new ArrayList<>();
        for (int i=0;i<documentList.size();i++) {
            // Ids are compared as decimal strings, so the case-insensitive comparison behaves like
            // plain equality.
            if (parentId.equalsIgnoreCase(String.valueOf(documentList.get(i).getRefCategoryID()))) {
                children.add(documentList.get(i));
            }
        }
        for (DocumentsResponse.ValueNew child:children) {
                // With parentId "0", the root field is replaced by a new root holding parentNode
                // and no node is added; recursion continues under the placeholder.
                if (parentId.equals("0")){
                    root=TreeNode.root();
                    root.addChild(parentNode);
                }else {
                    childNode = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.string.ic_drive_file, child.getDocumentTitle(), child.getDocPath()==null?"":LTPLServer.DOCUMENT_URL+child.getDocPath()));
                    parentNode.addChildren(childNode);
                    Log.e("childNode", "" + parentNode.size());
                }

            // Recursion depth equals the nesting depth of the categories, and each level rescans
            // the whole list.
            PopulateTreeView(String.valueOf(child.getDocumentID()),childNode);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }



    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
