package es.zaltaren.sdk.internal;

import es.zaltaren.sdk.utils.Handler;

/**
 * Chains after graph loading: success ignores the payload and fetches the organization theme,
 * whose result goes to resultHandler.
 */
public class GraphLoadCallback extends HandlerCallback<Object> {
    public final CacheRepositoryFacade repository;
    public final Handler resultHandler;

    public GraphLoadCallback(CacheRepositoryFacade repository, Handler handler, Handler resultHandler) {
        super(handler);
        this.repository = repository;
        this.resultHandler = resultHandler;
    }

    @Override
    public void onSuccess(Object object) {
        CacheRepositoryFacade repository = this.repository;
        // Organization id is read from the account held by the repository's request sender at
        // callback time: the user signed in to the session, with their organization second.
        UserInfo account = repository.requestSender.session.userInfo;
        repository.fetchOrganizationTheme(resultHandler, new StringPair(account.userId, account.organizationUuid));
    }
}
